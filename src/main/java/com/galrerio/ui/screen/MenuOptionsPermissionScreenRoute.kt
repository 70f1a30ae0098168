/*
 * Registers the menu options permission screen under a fixed route string, giving its content, a
 * top-bar save action and a title resource. The content and the action each get a
 * MenuOptionsPermissionViewModel through Hilt, and the action calls savingTestingServer on it with
 * the shared app state.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.MenuOptionsPermissionViewModel

object MenuOptionsPermissionScreenRoute : Routable {
    override val route: String
        get() = "users/options/registration/option"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to the given back stack entry, so this view model lives as long as the
        // destination stays on the stack.
        val viewModel: MenuOptionsPermissionViewModel = hiltViewModel(viewModelStoreOwner = navStack)
        MenuOptionsPermissionScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Comes from getViewModel, which looks up the ViewModelStoreOwner current at the call site
        // rather than navStack, so it matches the one in GetContent only when that owner is this
        // entry.
        val viewModel: MenuOptionsPermissionViewModel =
            getViewModel() as MenuOptionsPermissionViewModel
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onAction = { viewModel.savingTestingServer(appState) })
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<MenuOptionsPermissionViewModel>()
    override val title: Int
        get() = R.string.menu_options
}
