/*
 * Registers the store settings screen as a navigation destination by supplying its route path and
 * title resource, composing the settings form beside a picture-taking bottom sheet, and exposing a
 * store configuration view model and an empty action list. The form's callback opens the sheet
 * through a visibility flag and sheet state that both stay in the composition.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.screen

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ModalBottomSheetForTakePicture
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ConfigStoreViewModel

import kotlinx.coroutines.launch

object StoreSettingsScreenRoute : Routable {
    override val route: String get() {
        return "menu/store/settings"
    }

    override val title: Int
        get() = R.string.store_settings_title

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // Scoped to the back stack entry; used by the picture bottom sheet
        val imagesViewModel = hiltViewModel<ConfigStoreViewModel>(navStack)
        // The sheet reads this flag. It is remembered so it survives recomposition, and it starts
        // out hidden.
        val showBottomSheet = remember { mutableStateOf(false) }
        val sheetState = rememberModalBottomSheetState()

        StoreSettingsScreen(
            appState,
            hiltViewModel<ConfigStoreViewModel>(),
            {
                // show() suspends, so the keyboard is hidden first and the flag becomes true only
                // after show() returns.
                appState.coroutineScope.launch {
                    keyboardController?.hide()
                    sheetState.show()
                    showBottomSheet.value = true
                }
            }
        )

        ModalBottomSheetForTakePicture(appState, imagesViewModel, showBottomSheet, sheetState)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Resolved from the composition's default view model owner rather than navStack.
        return hiltViewModel<ConfigStoreViewModel>()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The screen adds no top bar actions.
        return emptyList()
    }
}
