/*
 * Registers the payment report screen with navigation: its route, title, content and top bar
 * actions. The content gets a ReportPaymentsViewModel scoped to the back stack entry. getViewModel
 * and getActions resolve theirs from the ambient store owner, so the actions reach the displayed
 * form only when both owners are the same entry.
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
import com.galrerio.ui.viewmodels.ReportPaymentsViewModel

object ReportPaymentsScreenRoute: Routable {
    override val route: String
        get() = "report/sales/payment/history"

    override val title: Int
        get() = R.string.payment_recept_title

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportPaymentsViewModel>()
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Scoped to navStack, so the form keeps its filters for as long as this entry stays on the
        // back stack.
        val nPaymentsViewModel = hiltViewModel<ReportPaymentsViewModel>(navStack)
        ReportPaymentsScreen(
            appState = appState,
            viewModel = nPaymentsViewModel
        )
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val reportPaymentsViewModel = hiltViewModel<ReportPaymentsViewModel>()
        // The first action shows the help screen, and the second opens the dialog drawn by
        // ReportPaymentsScreen. The third calls actionRun and is the only one that sets
        // when_user_there.
        return listOf(
            TopBarAction(
                actionIconRes = R.drawable.ic_help_circle,
                action = {
                    reportPaymentsViewModel.showHelpScreen(appState)
                }),
            TopBarAction(
                actionIconRes = R.drawable.ic_report_file_filled_128dp,
                action = {
                    reportPaymentsViewModel.openDialogReportState.value = true
                }),
            TopBarAction(
                actionIconRes = R.drawable.ic_report_edit_square_128dp,
                action = {
                    reportPaymentsViewModel.actionRun(appState)
                }, when_user_there = true
            ),
        )
    }
}
