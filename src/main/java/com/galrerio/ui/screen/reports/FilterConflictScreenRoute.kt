/*
 * Registers the filter screen of the conflicts report at "conflict/report/filter". GetContent
 * shows FilterConflictScreen with a FilterConflictViewModel. The top bar's edit icon calls
 * generate with appState, and the title is R.string.conflicts.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.FilterConflictViewModel

/**
 * Filters of the user conflicts report (from LastConflictScreenRoute); generate opens the result.
 */
object FilterConflictScreenRoute : Routable {

    override val route: String get() = "conflict/report/filter"

    override val title: Int get() = R.string.conflicts

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the view model comes from the current view
        // model store owner.
        val viewModel: FilterConflictViewModel = hiltViewModel()
        FilterConflictScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<FilterConflictViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved from the current owner, the same way as in GetContent.
        val viewModel: FilterConflictViewModel = hiltViewModel()
        // The only action: generate receives appState, which it can use to move on to the result.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                onClick = { viewModel.generate(appState) }
            )
        )
    }
}
