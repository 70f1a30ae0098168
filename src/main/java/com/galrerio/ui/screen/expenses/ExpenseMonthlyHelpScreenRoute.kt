/*
 * Routable singleton that maps the path "expense/monthly/help" to ExpenseMonthlyHelpScreen, uses
 * the monthly expenses string resource as its title, and supplies no top bar actions and no view
 * model.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

@Deprecated(
    message = ""
)
object ExpenseMonthlyHelpScreenRoute: Routable {
    override val route: String = "expense/monthly/help"
    override val title: Int  = R.string.monthly_expenses

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        ExpenseMonthlyHelpScreen()
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // An empty list leaves the top bar with no actions on this route.
        return emptyList()
    }

    @Composable
    override fun getViewModel(): BaseViewModel? {
        // Returning null binds no view model to this route.
        return null
    }

}
