/*
 * Registers the login options screen under "login/options". GetContent resolves an
 * OptionsLoginViewModel through Hilt and passes it, with appState, to OptionsLoginScreen. The top
 * bar offers no actions, and the title comes from R.string.login.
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
import com.galrerio.ui.viewmodels.OptionsLoginViewModel

/**
 * Why log in: the login options offered from NameStore ("I have a login"), at "login/options".
 */
object OptionsLoginScreenRoute : Routable {
    override val route: String
        get() = "login/options"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack scopes the view model to this destination's back stack entry.
        val viewModel = hiltViewModel<OptionsLoginViewModel>(navStack)
        OptionsLoginScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // Resolved from the current view model store owner rather than from navStack.
        val viewModel: OptionsLoginViewModel = hiltViewModel()
        return viewModel
    }

    /**
     * An empty list, so this route puts nothing in the top bar.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    override val title: Int
        get() = R.string.login
}
