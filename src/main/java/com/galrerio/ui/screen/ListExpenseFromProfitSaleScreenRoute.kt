/*
 * Registers the expense list screen with navigation by giving its route, title resource, an empty
 * top-bar action list and a Hilt view model. Callers go through navigate, which stores the
 * expenses in the app state under a fixed key before opening the route.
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
import com.galrerio.ui.viewmodels.ListExpenseFromProfitSaleViewModel
import com.galrerio.ui.viewmodels.storecontroller.ExpenseItemProfit

object ListExpenseFromProfitSaleScreenRoute : Routable {

    override val route: String get() {
        return "sales/list/of/expenses"
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Inside a navigation host, hiltViewModel is scoped to the current back stack entry, so
        // this call and getViewModel get the same instance there.
        ListExpenseFromProfitSaleScreen(
            appState = appState,
            viewModel = hiltViewModel<ListExpenseFromProfitSaleViewModel>()
        )
    }

    override val title: Int get() {
        return R.string.expenses
    }

    /**
     * The screen offers no top-bar actions.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ListExpenseFromProfitSaleViewModel>()
    }

    /**
     * Key under which navigate stores the expense list; whoever reads it back must use this same
     * string.
     */
    const val SALES_EXPENSE_LIST_ARG = "sales_expense_list_arg"

    fun navigate(appState: AppState, expenses: List<ExpenseItemProfit>) {
        // The expense list is handed over through the app state before navigating
        appState.sendComplexObject(SALES_EXPENSE_LIST_ARG, expenses)
        appState.navigate(route)
    }
}
