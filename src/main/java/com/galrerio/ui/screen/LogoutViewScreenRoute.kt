/*
 * Registers the logout screen under the "logout" route. It renders LogoutViewScreen with a
 * LogoutViewModel that Hilt scopes to the given back stack entry.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.LogoutViewModel

object LogoutViewScreenRoute : Routable {
    override val route = "logout"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val model: LogoutViewModel = hiltViewModel(navStack)
        LogoutViewScreen(
            appState = appState,
            viewModel = model,
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The top bar stays empty here; logout is started from the button inside the screen
        // content.
        return emptyList<TopBarAction>()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Resolved from the current view model store owner, not from a back stack entry.
        val model: LogoutViewModel = hiltViewModel()
        return model
    }

    /**
     * Reuses the same logout string shown on the switch and the button.
     */
    override val title: Int
        get() = R.string.logout

}
