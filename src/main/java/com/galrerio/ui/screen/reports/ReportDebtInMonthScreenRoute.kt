/*
 * Connects the monthly debt report screen to navigation through a fixed route string and a title
 * resource. It builds the screen with a Hilt view model and supplies top bar actions for help, PDF
 * export and an optional menu entry.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportDebtInMonthViewModel

object ReportDebtInMonthScreenRoute : Routable {

    override val route: String get() {
        return "menu/report/debit/month"
    }

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        // Passing the back stack entry scopes the view model to this destination, so it lives as
        // long as the entry stays on the stack.
        val viewModel = hiltViewModel<ReportDebtInMonthViewModel>(navStack)
        ReportDebtInMonthScreen(appState, viewModel)
    }

    override val title: Int get() {
        return R.string.installment
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {

        // With no owner given, hiltViewModel resolves against LocalViewModelStoreOwner.current
        // wherever getActions is composed.
        val viewModel = hiltViewModel<ReportDebtInMonthViewModel>()

        // The context is read during composition because the onclick lambdas run later, outside
        // composition, where LocalContext cannot be read.
        val context = LocalContext.current


        return listOf(
            TopBarAction(
                id = R.drawable.ic_help_circle,
                type = IconTypeEnum.VECTOR,
                onclick = {
                    viewModel.showHelpScreen(appState)
                }
            ),
            TopBarAction(
                id = R.drawable.ic_report_file_filled_128dp,
                text = "PDF",
                onclick = {
                    viewModel.generatePDF(appState,context)
                }
            ),
            TopBarAction(
                id = R.drawable.ic_report_edit_square_128dp,
                isOptionalMenu = true,
                onclick = {}
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        // This uses the same default owner lookup as getActions.
        return hiltViewModel<ReportDebtInMonthViewModel>();
    }
}
