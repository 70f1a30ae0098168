/*
 * Defines the expense edit destination: the screen content, a save action and a delete action for
 * the top bar, and a helper that hands an expense over before navigating. Each of these obtains an
 * EditExpenseViewModel through Hilt.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.model.Expense
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditExpenseViewModel

object EditExpenseScreenRoute : Routable {
    override val title = R.string.expense
    override val route = "expenses/edit"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to navStack, so this view model lives as long as this back stack entry.
        val viewModel = hiltViewModel<EditExpenseViewModel>(navStack)
        EditExpenseScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // No owner is passed, so this resolves against the current LocalViewModelStoreOwner rather
        // than navStack.
        val viewModel = hiltViewModel<EditExpenseViewModel>()
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                },
            ), TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = {
                    viewModel.actionDelete()
                },
            ),
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<EditExpenseViewModel>()
    }

    const val ARG_EXPENSE = "expense"
    /**
     * Passes the expense, which may be null, to appState under ARG_EXPENSE before navigating,
     * because the route path carries no argument.
     */
    fun navigate(appState: AppState, expense: Expense?) {
        appState.sendComplexObject(ARG_EXPENSE, expense)
        appState.navigate(this.route)
    }
}
