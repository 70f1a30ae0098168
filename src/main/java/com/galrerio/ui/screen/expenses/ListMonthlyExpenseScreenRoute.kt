/*
 * Registers the monthly-expense list screen with navigation, giving it a fixed route, a title
 * resource, three top-bar actions and its content. getActions, getViewModel and GetContent each
 * obtain a ListMonthlyExpenseViewModel through Hilt. Every top-bar click is forwarded to that
 * model together with appState, so the route keeps no state of its own.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListMonthlyExpenseViewModel

object ListMonthlyExpenseScreenRoute : Routable {
    override val title: Int get() {
        return R.string.monthly
    }

    override val route: String get() {
        return "option/expenses/monthly"
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The click lambdas below are rebuilt on every composition rather than remembered, and
        // each calls this captured model.
        val model = hiltViewModel<ListMonthlyExpenseViewModel>()


        // The actions come in this order: a generate action with a text description and no icon,
        // an add button, and a help icon, which is the only one that sets alwaysVisible.
        return listOf(
            TopBarAction(
                description = stringResource(R.string.Generate),
                onClick = {
                    model.actionGenerateExpensesTestingServer(appState)
                },
            ),
            TopBarAction(
                icon = R.drawable.ic_add,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    model.actionPressAddButton(appState)
                },
            ),
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                iconType = IconTypeEnum.VECTOR,
                description = stringResource(R.string.help_action_top_menu),
                alwaysVisible = true,
                onClick = {
                    model.actionHelp(appState)
                }
            ),
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        val model = hiltViewModel<ListMonthlyExpenseViewModel>()
        return model
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Looks the view model up again instead of calling getViewModel, and then passes it to the
        // screen.
        val model = hiltViewModel<ListMonthlyExpenseViewModel>()
        ListMonthlyExpenseScreen(appState, model)
    }
}
