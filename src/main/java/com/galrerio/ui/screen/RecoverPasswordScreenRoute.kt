/*
 * Registers the recovery screen for navigation under the route "request/password", with the
 * password string as its title and no top-bar actions, and builds its content from a Hilt-provided
 * view model.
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
import com.galrerio.ui.viewmodels.RecoverPasswordViewModel

object RecoverPasswordScreenRoute: Routable {
    override val route: String get()  = "request/password"

    override val title: Int get() = R.string.password

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack as the owner scopes the view model to this back-stack entry, so the
        // same instance is reused while the entry stays on the stack.
        val viewModel: RecoverPasswordViewModel = hiltViewModel(viewModelStoreOwner = navStack)
        RecoverPasswordScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = emptyList()

    @Composable
    override fun getViewModel(): BaseViewModel {
        // With no explicit owner, hiltViewModel uses the composition's current default owner,
        // which may not be navStack and can yield a different instance.
        val viewModel: RecoverPasswordViewModel = hiltViewModel()
        return viewModel
    }
}
