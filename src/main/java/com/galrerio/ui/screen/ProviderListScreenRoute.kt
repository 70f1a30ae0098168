/*
 * Defines the provider list destination: its route, title, view model, top-bar actions and screen
 * content. The top bar can add a provider, show the search bar, import a contact or open the sales
 * report. The import action asks for READ_CONTACTS when it is missing and opens the system contact
 * picker once access is granted. The picked contact's URI goes to the view model. The content
 * wraps ProviderListScreen in a SwipeRefresh whose refreshing and swipe-enabled flags come from
 * that same view model's state.
 */
package com.galrerio.ui.screen

import android.Manifest
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ProviderListViewModel

@OptIn(ExperimentalFoundationApi::class, ExperimentalPermissionsApi::class)
object ProviderListScreenRoute : Routable {

    override val route: String
        get() = "menu/provider/list"

    override val title: Int
        get() = R.string.providers

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ProviderListViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The view model is looked up here rather than passed in, so these actions and GetContent
        // share one instance only when both run under the same ViewModelStoreOwner.
        val viewModel: ProviderListViewModel = hiltViewModel()
        val context = LocalContext.current
        // The picker returns a null URI when the user backs out, so cancelling does nothing. The
        // composition's context is captured and handed to the view model to read the picked
        // contact.
        val pickContactLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { uri ->
                uri?.let { viewModel.getContactPhoneByUri(context, it) }
            }
        // This callback runs after the user answers the system permission dialog. Only a grant
        // goes on to the picker; a denial leaves nothing launched.
        val readContactsPermission =
            rememberPermissionState(Manifest.permission.READ_CONTACTS) { isGranted ->
                if (isGranted) {
                    pickupContactAndCloseBottomSheet(pickContactLauncher, appState)
                }
            }

        return listOf(
            TopBarAction(R.drawable.ic_add, onClick = remember(appState) {{ appState.navigate(ProviderEditScreenRoute.routeWithNoArg + "null") }}),
            TopBarAction(R.drawable.ic_search, onClick = { viewModel.showSearchBar() }),
            TopBarAction(R.drawable.ic_download, description = stringResource(R.string.import_from_contacts),onClick = {
                if (readContactsPermission.status.isGranted) {
                    pickupContactAndCloseBottomSheet(pickContactLauncher, appState)
                } else {
                    readContactsPermission.launchPermissionRequest()
                }
            }),
            TopBarAction(R.drawable.ic_report_chart, description = stringResource(R.string.sales), onClick = remember(appState) {{ appState.navigate(ReportSaleProviderScreenRoute.route) }}),
        )
    }
    @OptIn(ExperimentalPermissionsApi::class)
    private fun pickupContactAndCloseBottomSheet(pickContactLauncher: ManagedActivityResultLauncher<Void?, Uri?>, appState: AppState) {
        // launch() with no argument fills the Void? input. The bottom sheet is closed straight
        // after launching, without waiting for the picker's result.
        pickContactLauncher.launch()
        appState.closeBottomSheet()
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalPermissionsApi::class)
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ProviderListViewModel>()
        // Reading the state through the delegate makes this composable recompose whenever the view
        // model toggles swiping.
        val swipeEnabled by viewModel.swipeEnabledState
        // rememberSwipeRefreshState is given the current isRefreshing value on every
        // recomposition, so the spinner follows the view model's flag. onRefresh hands appState to
        // the view model.
        SwipeRefresh(
            state = rememberSwipeRefreshState(viewModel.isRefreshing.value),
            onRefresh = { viewModel.onRefresh(appState) },
            modifier = Modifier.fillMaxSize(),
            swipeEnabled = swipeEnabled
        ) {
            ProviderListScreen(appState, viewModel)
        }
    }
}
