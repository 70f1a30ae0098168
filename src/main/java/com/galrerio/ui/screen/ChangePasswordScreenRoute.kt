/*
 * Describes the change-password destination through the Routable contract. It supplies the route
 * string and the title resource, obtains a ChangePasswordViewModel through Hilt, and renders
 * ChangePasswordScreen with that model and the shared AppState.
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
import com.galrerio.ui.viewmodels.ChangePasswordViewModel

object ChangePasswordScreenRoute: Routable {
    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ChangePasswordViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to the back stack entry rather than the current owner
        val model:ChangePasswordViewModel = hiltViewModel(navStack)
        ChangePasswordScreen(appState, model)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The screen has no top-bar actions, so it returns an empty list rather than null.
        return emptyList()
    }

    override val route = "change/password"
    override val title: Int = R.string.change_password
}
