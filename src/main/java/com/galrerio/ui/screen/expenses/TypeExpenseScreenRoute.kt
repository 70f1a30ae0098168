/*
 * Registers the expense-type screen as a navigation destination. GetContent gets a
 * TypeExpenseViewModel tied to the back stack entry and wraps TypeExpenseScreen in a
 * pull-to-refresh container. The view model's isRefreshing and swipeEnabledState values drive that
 * container, and a pull calls onRefresh. getActions adds one add button, which calls
 * executeClickAdd.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.TypeExpenseViewModel

object TypeExpenseScreenRoute : Routable {

    override val route = "expenses/type/expense"
    override val title: Int = R.string.type_of_expenses

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoping to navStack ties the view model to this destination's back stack entry, so it
        // outlives recomposition and is cleared when the entry is popped.
        val typeViewModel: TypeExpenseViewModel = hiltViewModel(navStack)

        // Because this is a Compose state read, a change in the view model recomposes the block
        // and updates swipeEnabled.
        val swipeEnabled = typeViewModel.swipeEnabledState.value
        // The current isRefreshing value is passed on each recomposition, so the spinner follows
        // the view model's state.
        SwipeRefresh(
            state = rememberSwipeRefreshState(typeViewModel.isRefreshing.value),
            onRefresh = { typeViewModel.onRefresh(appState) },
            modifier = Modifier.fillMaxSize(),
            swipeEnabled = swipeEnabled,
        ) {
            TypeExpenseScreen(appState, typeViewModel)
        }
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // With no owner argument, hiltViewModel resolves against the composition's current default
        // owner, not the navStack entry used in GetContent.
        val typeViewModel = hiltViewModel<TypeExpenseViewModel>()

        val actions = listOf(
            TopBarAction(icon = R.drawable.ic_add, IconTypeEnum.VECTOR) {
                typeViewModel.executeClickAdd(appState)
            }
        )

        return actions
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<TypeExpenseViewModel>()
    }
}
