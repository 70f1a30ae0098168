/*
 * Registers the last-conflict screen with the navigator: its route string, its title resource, its
 * content composable and two top-bar actions. The content and the actions each get
 * LastConflictViewModel through Hilt. The search action does not filter in place; it navigates to
 * the conflict filter route.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.screen.reports.FilterConflictScreenRoute
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.LastConflictViewModel

/**
 * Singleton route descriptor. Route and title are getters that return constants, so every read
 * gives the same values.
 */
object LastConflictScreenRoute : Routable {
    override val route: String
        get() = "menu/last/conflict"

    override val title: Int
        get() = R.string.last_conflict_title

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        LastConflictScreen(
            appState = appState,
            viewModel = hiltViewModel<LastConflictViewModel>()
        )
    }

    /**
     * The help action's lambda is rebuilt on every composition. The search lambda is remembered
     * per appState, so it is only recreated when appState changes.
     */
    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<LastConflictViewModel>()
        return listOf(
            TopBarAction(
                description = stringResource(R.string.help),
                onClick = { viewModel.actionRedirectToHelp(appState) }
            ),
            TopBarAction(
                icon = R.drawable.ic_search,
                onClick = remember(appState) {
                    { appState.navigate(FilterConflictScreenRoute.route) }
                }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<LastConflictViewModel>()
}
