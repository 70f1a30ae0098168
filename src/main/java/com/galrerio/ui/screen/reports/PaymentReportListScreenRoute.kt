/*
 * Registers the payments report result list at "report/sales/payment/history/result". GetContent
 * shows PaymentReportListScreen with a PaymentReportListViewModel. The top bar's report-file icon
 * calls generateAction with appState, and the title is R.string.payments.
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
import com.galrerio.ui.viewmodels.PaymentReportListViewModel

/**
 * Result list of the payments received report; the list arrives through appState (key
 * "history_pay_arg") from ReportPaymentsViewModel.
 */
object PaymentReportListScreenRoute : Routable {

    override val route: String get() = "report/sales/payment/history/result"

    override val title: Int get() = R.string.payments

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // hiltViewModel is called without navStack, so the instance is resolved from the current
        // view model store owner.
        val viewModel: PaymentReportListViewModel = hiltViewModel()
        PaymentReportListScreen(appState, viewModel)
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<PaymentReportListViewModel>()

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // Resolved the same way as in GetContent.
        val viewModel: PaymentReportListViewModel = hiltViewModel()
        // The single action hands appState to generateAction.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                onClick = { viewModel.generateAction(appState) }
            )
        )
    }
}
