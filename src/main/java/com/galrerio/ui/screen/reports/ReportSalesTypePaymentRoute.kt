/*
 * Registers the sales-by-payment report under a fixed navigation route and supplies its content,
 * top-bar actions, view model and title string resource. GetContent, getActions and getViewModel
 * each get the view model from hiltViewModel. Under the same ViewModelStoreOwner these calls
 * return one shared instance, so the top-bar actions work on the state the screen shows.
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
import com.galrerio.ui.viewmodels.ReportSalesTypePaymentViewModel

object ReportSalesTypePaymentRoute : Routable {
    override val route: String
        get() = "report/sales/by/payment"

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel: ReportSalesTypePaymentViewModel = hiltViewModel()
        ReportSalesTypePaymentScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel: ReportSalesTypePaymentViewModel = hiltViewModel()
        // The context is read here, during composition, because generatePDF runs later inside a
        // click lambda, where LocalContext cannot be read.
        val context = LocalContext.current

        // Help, PDF export and edit actions. Only the last two are marked needIsOnline. The edit
        // action just sets the view model's openDialogDataOrGraphicState flag to true.
        val actions: List<TopBarAction> = listOf(
            TopBarAction(icon = R.drawable.ic_help_circle,
                onClick = { viewModel.showHelpScreen(appState) }),
            TopBarAction(icon = R.drawable.ic_report_file_filled_128dp, needIsOnline = true,
                title = "PDF", onClick = { viewModel.generatePDF(appState, context) }),
            TopBarAction(icon = R.drawable.ic_report_edit_square_128dp, needIsOnline = true,
                onClick = { viewModel.openDialogDataOrGraphicState.value = true })

        )
        return actions
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportSalesTypePaymentViewModel>()
    }

    override val title: Int
        get() = R.string.sales_by_payment
}
