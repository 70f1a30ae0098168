/*
 * Registers the profit-by-product report as a navigable destination with a route string, a title
 * resource and three composables. Those composables obtain the view model, render the report's
 * content and build its top-bar actions. Each of them requests a ReportProfitProductViewModel from
 * Hilt. They therefore share one instance only when they are composed under the same view-model
 * store owner.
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
import com.galrerio.ui.viewmodels.ReportProfitProductViewModel

object ReportProfitProductScreenRoute: Routable {
    /**
     * The route is a fixed path with no arguments, which is why GetContent uses only appState and
     * never reads navStack.
     */
    override val route: String get() = "report/profit/product"

    override val title: Int get() = R.string.profit_products

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ReportProfitProductViewModel>()

    @Composable
    override fun GetContent(
        appState: AppState,
        navStack: NavBackStackEntry
    ) {
        val viewModel = hiltViewModel<ReportProfitProductViewModel>()
        ReportProfitProductScreen(appState, viewModel)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        // The action lambdas capture this view model and the current Context and run later on a
        // tap, not during composition.
        val viewModel = hiltViewModel<ReportProfitProductViewModel>()
        val context = LocalContext.current
        return listOf(
            TopBarAction(
                actionIcon = R.drawable.ic_help_circle,
                actionExecution = {
                    viewModel.showHelpScreen(appState, context)
                }
            ),
            TopBarAction(
                actionIcon = R.drawable.ic_report_file_filled_128dp,
                actionExecution = {
                    viewModel.actionGenerateReport(appState, context)
                }
            ),
            TopBarAction(
                actionIcon = R.drawable.ic_report_edit_square_128dp,
                actionEnable = true,
                actionExecution = {
                    viewModel.generate(appState)
                }
            )
        )
    }
}
