/*
 * Registers the account status screen with navigation through Routable, giving its route string,
 * title resource, content, view model and top bar actions. GetContent scopes StatusViewModel to
 * the given back stack entry. getViewModel resolves it from the composition's current owner
 * instead, so the two return the same instance only when that owner is the entry.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.StatusViewModel

/**
 * Account status (Menu), at "menu/account/status".
 */
object StatusScreenRoute : Routable {
    override val route: String
        get() = "menu/account/status"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        // Passing navStack ties the view model's lifetime to this destination's back stack entry.
        val viewModel = hiltViewModel<StatusViewModel>(navStack)
        StatusScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val viewModel: StatusViewModel = hiltViewModel()
        return viewModel
    }

    /**
     * The top bar shows no actions on this screen.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> = listOf()

    /**
     * A string resource id rather than text.
     */
    override val title: Int
        get() = R.string.MenuOption_title_account_status
}
