/*
 * Registers the replication data conflicts report as a navigation destination: the route string
 * opens the ReportReplicationConflicts composable under the data conflicts title, with no top bar
 * actions and no view model.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel

object ReportReplicationConflictsRoute: Routable {
    override val route: String
        get() = "menu/reports/replication/conflicts"

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Only appState is passed on, since nothing is read from the back stack entry.
        ReportReplicationConflicts(appState)
    }

    @Composable
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        return listOf()
    }

    override val title: Int
        get() = R.string.MenuOption_title_data_conflicts

}
