/*
 * Declares the navigation entry for the log list screen: the route pattern, its single boolean
 * argument, a title, the screen content and a delete-all action in the top bar. The placeholder in
 * route and the argument in argumentList share IS_OPEN_FROM_NOTIFICATION_ARG, so the navigation
 * library can read the path segment as a Boolean. getRoute builds concrete paths that match that
 * pattern.
 */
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
import com.galrerio.ui.viewmodels.LogListViewModel

object LogListScreenRoute : Routable {

    override val routeWithNoArg: String get() {
        return "app/logs/"
    }

    override val route: String get() {
        // The braces make a placeholder, giving "app/logs/{is_open_from_notification_arg}".
        return "${routeWithNoArg}{$IS_OPEN_FROM_NOTIFICATION_ARG}"

    }

    fun getRoute(isOpenedFromNotification: Boolean): String {
        // Example: getRoute(true) yields "app/logs/true", which matches route and is read back as
        // true through BoolType.
        return "${routeWithNoArg}${isOpenedFromNotification}"
    }

    override val title: Int get() {
        return R.string.logs
    }

    @Composable
    override fun getViewModel(): BaseViewModel? {
        return hiltViewModel<LogListViewModel>()
    }

    override val argumentList: List<NamedNavArgument> get() {
        return listOf(
            navArgument(IS_OPEN_FROM_NOTIFICATION_ARG){
                type = NavType.BoolType
            }
        )
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // The view model is scoped to this back stack entry
        LogListScreen(
            appState = appState,
            viewModel = hiltViewModel(navStack)
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The cast holds because getViewModel always returns a LogListViewModel; it is resolved
        // from the current owner, not from a back stack entry.
        val viewModel = (getViewModel() as LogListViewModel)

        return listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = { viewModel.deleteAll(appState) }
            )
        )
    }

    const val IS_OPEN_FROM_NOTIFICATION_ARG = "is_open_from_notification_arg"
}
