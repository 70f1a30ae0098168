/*
 * Registers the log detail screen with navigation by supplying its content, title, route pattern
 * and a trash action for the top bar. Callers build a concrete route with getRoute, whose JSON
 * fills the argument slot of route. Both GetContent and the action get the screen's view model
 * through Hilt.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.toJson
import com.galrerio.model.LogReplication
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.DetailLogViewModel

object DetailLogScreenRoute : Routable {
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to this back stack entry, so the view model lives as long as the entry stays on
        // the stack.
        val viewModel = hiltViewModel<DetailLogViewModel>(navStack)
        DetailLogScreen(appState = appState,viewModel = viewModel)
    }

    override val title: Int
        get() = R.string.detail

    override val routeWithNoArg: String get() = "log/detail/"

    const val LOG_REPLICATION_ARG = "log_replication_arg"
    /**
     * The braces mark a navigation argument, and its name must stay equal to LOG_REPLICATION_ARG.
     */
    override val route: String get() = routeWithNoArg + "{$LOG_REPLICATION_ARG}"

    /**
     * Appends the JSON form of the entry where route has its placeholder, e.g. "log/detail/"
     * followed by the JSON text.
     */
    fun getRoute(logReplication: LogReplication): String = routeWithNoArg + logReplication.toJson()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = getViewModel() as DetailLogViewModel
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_trash_outline,
                onClick = {
                    viewModel.actionDeleteLog(appState)
                }
            )
        )
    }

    /**
     * Without an owner argument, Hilt uses the current LocalViewModelStoreOwner.
     */
    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<DetailLogViewModel>()
}
