/*
 * Defines the expense type edit destination, whose route is a fixed prefix followed by a
 * placeholder for the type argument. The content and the save and delete actions each get an
 * EditTypeExpenseViewModel through Hilt without an explicit owner.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.EditTypeExpenseViewModel

object EditTypeExpenseScreenRoute : Routable {
    override val title = R.string.type
    override val route: String
        get() {
            // Built anew on each read, giving expenses/edit/type/expense/{expense_type_arg}, where
            // the braces mark a navigation argument placeholder.
            return "$routeWithNoArg{$EXPENSE_TYPE_ARG}"
        }

    override val routeWithNoArg: String
        get() {
            // The same prefix that route extends, with nothing appended.
            return "expenses/edit/type/expense/"
        }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Unlike EditExpenseScreenRoute's content, navStack is not passed, so this view model
        // comes from the current LocalViewModelStoreOwner.
        val viewModel = hiltViewModel<EditTypeExpenseViewModel>()
        EditTypeExpenseScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<EditTypeExpenseViewModel>()
        return listOf(
            TopBarAction(
                description = stringResource(R.string.top_menu_save_option),
                onClick = {
                    viewModel.savingTestingServer(appState)
                },
            ), TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = {
                    viewModel.deleteTestingServer(appState)
                },
            ),
        )
    }
    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<EditTypeExpenseViewModel>()
    }

    // Route placeholder name for the expense type argument
    val EXPENSE_TYPE_ARG = "expense_type_arg"
}
