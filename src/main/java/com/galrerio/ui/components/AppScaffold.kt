/*
 * Builds the app's root screen from one shared AppState: a Material 3 Scaffold whose top bar,
 * bottom bar and body each read AppState's observable values, so they appear or disappear as those
 * values change. The body takes loading flags from AppState's current view model and hands them,
 * with the scaffold's inner padding, to ScaffoldMainContent. That function puts the progress
 * indicators and the navigation host in a column and lays a server-connection banner over them. A
 * modal bottom sheet is shown while AppState's sheet flag is true. The file-level opt-in is needed
 * for the experimental Material 3 APIs used here.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.ui.theme.Dimens

const val BACKPRESS_LOG_TAG = "BACKPRESS_LOG"

@Composable
fun AppScaffold(
    appState: AppState
) {
    // Read through a delegate, so the scaffold recomposes whenever the navigation back stack
    // changes.
    val navBackStackEntry by appState.getCurrentBackStackAsState()
    Scaffold(
        topBar = {
            if (appState.shouldShowAppBar.value) {
                // The title value is converted to an Int and passed as a string resource id,
                // alongside a plain-string title.
                AppTopBar(
                    titleRes = appState.titleState.value.toInt(),
                    withNavigation = !appState.hideNavigationBackButton,
                    backPress = appState::backPress,
                    titleAsString = appState.titleStateAsString.value,
                    actions = appState.topActions.value,
                    appState = appState
                )
            }
        },
        bottomBar = {
            val showBottomBar = appState.shouldShowBottomBar
            val hideBottomBar = appState.hideBottomBar.value
            val navBackStackEntryBottom = navBackStackEntry
            if (showBottomBar && !hideBottomBar && navBackStackEntryBottom != null) {
                // Reached only when the bottom bar is allowed, is not hidden, and a back stack
                // entry exists. Copying the delegated entry into a local val is what lets the null
                // check smart-cast it to non-null.
                AppBottomBar(
                    appState = appState,
                    navBackStackEntry = navBackStackEntryBottom
                )
            }
        },
        content = {
            val currentModel = appState.currentViewModel.value
            val viewModel = remember(currentModel) {
                // Recomputed only when currentModel, the remember key, changes.
                appState.currentViewModel.value
            }
            val showServerConnection = viewModel?.showServerConnection?.value.orFalse()
            val showSimpleLoading = viewModel?.showSimpleLoading?.value.orFalse()
            val loadingDialog = viewModel?.showLoadingDialog
            val loadingMessage = viewModel?.showLoadingDialogMessage?.value ?: ""
            ScaffoldMainContent(
                state = appState,
                showServerConnection = showServerConnection,
                showSimpleLoading = showSimpleLoading,
                loadingDialog = loadingDialog,
                showLoadingDialogMessage = loadingMessage,
                innerPadding = it,
            )

            if (appState.showMainBottomSheet.value){
                // Dismissing the sheet sets the flag to false, which removes this sheet on the
                // next recomposition.
                ModalBottomSheet(
                    onDismissRequest = { appState.showMainBottomSheet.value = false },
                    sheetState = appState.modalBottomSheetState,
                    content = {
                        BottomSheetModalContent(appState)
                    }
                )
            }
        }
    )
}

/**
 * When there is no current view model, both flags arrive as false, the dialog state as null and
 * the message as empty.
 */
@Composable
private fun ScaffoldMainContent(
    state: AppState,
    showServerConnection: Boolean,
    showSimpleLoading: Boolean,
    loadingDialog: MutableState<Boolean>?,
    showLoadingDialogMessage: String,
    innerPadding: PaddingValues
) {
    // A Box is used so the server banner can overlay the column instead of pushing it down.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(
                start = Dimens.scaffoldStartPadding,
                end = Dimens.scaffoldEndPadding,
                top = Dimens.smallPadding,
                bottom = Dimens.verySmallPadding
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showSimpleLoading) AppCircularProgress(modifier = Modifier.size(Dimens.mediumSize))
            // The dialog is composed only when the view model provides its state. It is passed the
            // state object itself, not a snapshot of its value.
            if (loadingDialog != null) AppLoadingDialog(showLoadingDialogMessage, loadingDialog)
            AppNavHost(appState = state, navHostController = state.navController, paddingValues = innerPadding)
        }

        // The banner animates in and out as showServerConnection flips. It is pinned to the top
        // center, 62dp below the top edge.
        AnimatedVisibility(
            visible = showServerConnection,
            content = {
                AppServerProgress(
                    progressMessage = stringResource(id = R.string.server_progress_saving),
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = 62.dp)
                )
            }
        )
    }
}
