/*
 * Registers the profits filter screen at "report/profits" and supplies its content and top bar
 * actions. getViewModel, GetContent and getActions each obtain ReportProfitsViewModel through
 * hiltViewModel. The actions work on the filters shown by the screen only when these calls resolve
 * under the same view model store owner.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportProfitsViewModel

object ReportProfitsScreenRoute: Routable {
    override val route: String = "report/profits"

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ReportProfitsViewModel>()

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel = hiltViewModel<ReportProfitsViewModel>()
        ReportProfitsScreen(appState = appState, viewModel = viewModel)
    }

    override val title: Int = R.string.profits

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ReportProfitsViewModel>()
        // The context is read here during composition, because the click lambdas run later,
        // outside composition, where LocalContext cannot be read.
        val context = LocalContext.current
        // There are three actions in order: help, profit report generation, and generate; the last
        // is marked visible explicitly.
        return listOf(
            TopBarAction(
                actionIcon = R.drawable.ic_help_circle,
                onClickEvent = { viewModel.showHelpScreen(context, appState) }
            ),
            TopBarAction(
                actionIcon = R.drawable.ic_report_file_filled_128dp,
                onClickEvent = { viewModel.actionGenerateProfitReport(appState, context) }
            ),
            TopBarAction(
                actionIcon = R.drawable.ic_report_edit_square_128dp,
                visibility = true,
                onClickEvent = { viewModel.generate(appState) }
            ),
        )
    }
}
