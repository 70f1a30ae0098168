/*
 * Registers the login screen as a navigation destination. GetContent renders LoginScreen with a
 * LoginViewModel obtained through Hilt. The top bar gets a single action that opens
 * FacScreenRoute.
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
import com.galrerio.ui.viewmodels.LoginViewModel

object LoginScreenRoute : Routable {
    override val route = "open/login/app"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack scopes the view model to this back stack entry, so it survives
        // recomposition and lives as long as the entry.
        val model: LoginViewModel = hiltViewModel(navStack)
        LoginScreen(
            appState = appState,
            viewModel = model
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no argument, hiltViewModel resolves against the current view model store owner
        // rather than navStack.
        val model: LoginViewModel = hiltViewModel()
        val list = listOf(
            TopBarAction(
                description = stringResource(id = R.string.MenuOption_season_title3)
            ) {
                // Ignore the action while a login request is in progress
                if (!model.isLoading())
                    appState.navigate(FacScreenRoute.route)
            }
        )
        return list
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val model: LoginViewModel = hiltViewModel()
        return model
    }

    /**
     * Returns a string resource id, not resolved text.
     */
    override val title: Int
        get() = R.string.store_name_login_button

}
