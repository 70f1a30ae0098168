/*
 * Registers the budget list screen under the route "service/budget/screen" and supplies its
 * content, top-bar actions, view model and string-resource title. GetContent, getActions and
 * getViewModel each obtain a BudgetListViewModel through hiltViewModel. The actions delegate to
 * that view model or to ServiceNewBudgetScreenRoute. navigate lets callers open this screen
 * through AppState.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.BudgetListViewModel

object ServiceBudgetScreenRoute: Routable {
    override val route = "service/budget/screen"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry,
    ) {
        val viewModel = hiltViewModel<BudgetListViewModel>()
        ServiceBudgetListScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<BudgetListViewModel>()
        val list      = mutableListOf<TopBarAction>()

        list.apply {
            // remember(appState) keeps the same onClick lambda across recompositions until
            // appState changes, so the add button opens the new-budget screen.
            add(TopBarAction(R.drawable.ic_add, onClick = remember(appState) {{ ServiceNewBudgetScreenRoute.navigate(appState) }}))
            // Overflow menu holding the settings and search entries
            add(
                TopBarAction(
                    R.drawable.ic_vertical_menu,
                    collapseOption = listOf(
                        TopBarAction(
                            R.drawable.ic_settings_gear,
                            description = stringResource(R.string.settings),
                            onClick = { viewModel.goToConfig(appState) }
                        ),
                        TopBarAction(
                            R.drawable.ic_search,
                            description = stringResource(R.string.search_for),
                            onClick = { viewModel.goSearchByDate(appState) }
                        )
                    ),
                    onExpand = { viewModel.btnMenu() }
                )
            )
        }

        // The result holds two actions in order: the add button, then the overflow menu with its
        // settings and search entries.
        return list
    }

    /**
     * Returns the list view model typed as BaseViewModel, created through Hilt the same way as in
     * GetContent and getActions.
     */
    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<BudgetListViewModel>()

    /**
     * This is a string resource id, not text, so it is resolved wherever the title is displayed.
     */
    override val title = R.string.budgets
    /**
     * Opens this screen by passing route to appState.navigate.
     */
    fun navigate(appState: AppState) = appState.navigate(route)
}
