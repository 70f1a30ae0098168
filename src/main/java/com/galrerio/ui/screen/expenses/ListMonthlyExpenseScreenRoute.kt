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
    override fun getTitle(): Int {
        return R.string.monthly
    }

    override fun getRoute(): String {
        return "option/expenses/monthly"
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved from the current ViewModelStoreOwner, so these actions drive the same instance
        // GetContent renders when both run under one back-stack entry.
        val model = hiltViewModel<ListMonthlyExpenseViewModel>()


        // These lambdas are not remembered and are recreated on every recomposition. Only the help
        // action sets alwaysShown, and Generate has a label but no icon.
        return listOf(
            TopBarAction(
                label = stringResource(R.string.Generate),
                onClick = {
                    model.actionGenerateExpensesTestingServer(appState)
                },
            ),
            TopBarAction(
                resourceId = R.drawable.ic_add,
                iconTypeEnum = IconTypeEnum.VECTOR,
                onClick = {
                    model.actionPressAddButton(appState)
                },
            ),
            TopBarAction(
                resourceId = R.drawable.ic_help_circle,
                iconTypeEnum = IconTypeEnum.VECTOR,
                label = stringResource(R.string.help_action_top_menu),
                alwaysShown = true,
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
        val model = hiltViewModel<ListMonthlyExpenseViewModel>()
        ListMonthlyExpenseScreen(appState, model)
    }
}
