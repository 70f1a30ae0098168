/*
 * Defines the navigation route for the budget settings screen. navigate pushes the fixed route
 * string through AppState. GetContent builds a BudgetConfigViewModel scoped to the back stack
 * entry and hands it to ServiceBudgetSettingsScreen. The top bar gets a single save action.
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
import com.galrerio.ui.viewmodels.BudgetConfigViewModel

object ServiceBudgetSettingsScreenRoute : Routable {
    fun navigate(appState: AppState) = appState.navigate(route)

    override val route: String
        get() = "service/budget/settings/screen"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<BudgetConfigViewModel>(navStack)
        ServiceBudgetSettingsScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // This is fetched without navStack, so hiltViewModel uses the current default
        // ViewModelStore owner, which may not be the one GetContent scopes to.
        val viewModel = hiltViewModel<BudgetConfigViewModel>()

        // The only action runs savingTestingServer with the current AppState when tapped.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = { viewModel.savingTestingServer(appState) }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<BudgetConfigViewModel>()
    }

    /**
     * This is a string resource id, resolved to text by whoever displays the title.
     */
    override val title: Int
        get() = R.string.settings
}
