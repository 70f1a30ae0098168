/*
 * Registers the product balance report as a navigable route. It supplies the path and title,
 * builds the screen with a Hilt-provided ReportBalanceViewModel, and wires three top bar actions
 * to that same view model type: help, report generation, and a help message. Each composable
 * member calls hiltViewModel() without a back stack entry, so each resolves from the
 * ViewModelStoreOwner that is current where it is composed.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry

import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportBalanceViewModel

object ReportBalanceScreenRoute : Routable {
    override val route: String
        get() = "report/balance/products"

    override val title: Int
        get() = R.string.balance_products

    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val viewModel: ReportBalanceViewModel = hiltViewModel()
        ReportBalanceScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel = hiltViewModel<ReportBalanceViewModel>()
        // Context and the help string are read here, in composable scope, because the onClick
        // lambdas below are not composable and cannot call LocalContext or stringResource
        // themselves.
        val context = LocalContext.current
        val helpAction =
            stringResource(R.string.result_was_generated_on_your_device_screen)
        // Actions appear in list order. All three set IconTypeEnum.VECTOR explicitly, and only the
        // last one also sets enable.
        return listOf(
            TopBarAction(
                icon = R.drawable.ic_help_circle,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.showHelpScreen(appState)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_file_filled_128dp,
                iconType = IconTypeEnum.VECTOR,
                onClick = {
                    viewModel.actionGenerateReport(appState, context)
                }
            ),
            TopBarAction(
                icon = R.drawable.ic_report_edit_square_128dp,
                iconType = IconTypeEnum.VECTOR,
                enable = true,
                onClick = { viewModel.setMsgHelp(helpAction) }
            )
        )
    }

    @Composable
    override fun getViewModel(): BaseViewModel {
        return hiltViewModel<ReportBalanceViewModel>()
    }
}
