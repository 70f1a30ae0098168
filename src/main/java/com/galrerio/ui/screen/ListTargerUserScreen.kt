package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ListTargerUserViewModel

object ListTargerUserScreen : Routable {
    const val IS_FROM_REPORT_ARG = "is_from_report_arg"
    /**
     * Ends in a slash because the argument is appended with no separator.
     */
    override fun getRouteWithNoArg(): String = "sales/target/users/"
    override fun getRoute(): String = routeWithNoArg + "{$IS_FROM_REPORT_ARG}"
    /**
     * Appends the literal "true" or "false" text where getRoute() puts the IS_FROM_REPORT_ARG
     * placeholder.
     */
    fun getRoute(isFromReport: Boolean): String = routeWithNoArg + isFromReport

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ListTargerUserViewModel>()
    }

    override fun getTitle(): Int = R.string.sales_target

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val action = TopBarAction(
            icon = R.drawable.ic_add,
            onClick = { appState.navigate(SalesTargetRoute.getRoute(appState, null)) },
        )
        return listOf(action)
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // View model scoped to this back stack entry
        ListTargerUserScreen(appState, hiltViewModel<ListTargerUserViewModel>(navStack))
    }

    override fun getArgumentList(): List<NamedNavArgument> {
        // This name must match the placeholder in getRoute(). BoolType parses back the
        // "true"/"false" text written by getRoute(Boolean).
        return listOf(navArgument(IS_FROM_REPORT_ARG) { type = NavType.BoolType })
    }
}
