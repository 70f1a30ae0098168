/*
 * Describes the expenses list destination for navigation: its route string, title resource,
 * top-bar actions and screen content. Each action sends navigation through AppState to another
 * route. The content gets a ListExpenseViewModel tied to the back-stack entry and hands it to
 * ListExpenseScreen.
 */
package com.galrerio.ui.screen.expenses

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListExpenseViewModel

object ExpensesScreenRoute : Routable {
    override val route: String = "expenses/option"

    @StringRes override val title: Int = R.string.expenses

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        
        // Only the first action lacks a description and the alwaysVisible flag.
        return listOf(
        	TopBarAction(
                icon = R.drawable.ic_filter_vertical,
            ) {
                appState.navigate(TypeExpenseScreenRoute.route)
            },
        	TopBarAction(
                icon = R.drawable.ic_file_search_outline,
                description = stringResource(R.string.filter),
                alwaysVisible = true,
            ) {
                appState.navigate(ReportExpenseScreenRoute.route)
            },
        	TopBarAction(
                icon = R.drawable.ic_add,
                alwaysVisible = true,
            ) {
                EditExpenseScreenRoute.navigate(appState, null)
            }
        )
    }

    /**
     * This call takes the default ViewModelStoreOwner, not the back-stack entry, so it may return
     * a different instance than GetContent uses.
     */
    @Composable
    override fun getViewModel(): BaseViewModel =  hiltViewModel<ListExpenseViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing navStack ties the view model's lifetime to this back-stack entry.
        val viewModel = hiltViewModel<ListExpenseViewModel>(navStack)
        ListExpenseScreen(viewModel = viewModel, appState = appState)
    }
}
