/*
 * Defines the navigation destination for the monthly expense form, supplying its route pattern
 * with one path argument, title, view model, top-bar actions and screen content. Actions and
 * content each fetch ExpenseMontlyViewModel through Hilt, so they share one instance only when
 * composed under the same ViewModelStoreOwner.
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
import com.galrerio.ui.viewmodels.ExpenseMontlyViewModel

object ExpenseMontlyScreenRoute: Routable {
    /**
     * Produces "expense/monthly/add/{monthly_arg}"; a concrete path is routeWithNoArg followed by
     * the argument value.
     */
    override val route get() = routeWithNoArg + "{" + MONTHLY_ARG + "}"
    override val routeWithNoArg get() = "expense/monthly/add/"
    override val title get() = R.string.expense
    /**
     * Key named in the route placeholder; reading the argument back must use this same name.
     */
    val MONTHLY_ARG = "monthly_arg"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ExpenseMontlyViewModel>()

    @Composable
    override fun getActions(
        appState: AppState
    ): List<TopBarAction> {
        val model: ExpenseMontlyViewModel = hiltViewModel()
        // Text-labelled save passes appState to the view model; the icon-only delete takes no
        // arguments.
        return listOf(
            TopBarAction(description = stringResource(id = R.string.top_menu_save_option),
                onClick = {
                    model.savingTestingServer(appState)
                }
            ),
            TopBarAction(icon= R.drawable.ic_trash_outline,
                onClick = {
                    model.actionDelete()
                }
            )
        )
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val model : ExpenseMontlyViewModel = hiltViewModel()
        ExpenseMontlyScreen(appState,model)

    }
}
