/*
 * Defines the navigation destination that shows balance sale results. The navigate helper hands a
 * ReportBalanceSaleFilterAndResult to AppState and then opens the route. The top bar offers help,
 * PDF and pie chart actions, each passed to ReportBalanceSaleDetailsViewModel. The content wraps
 * ReportBalanceSaleResultScreen in a modal bottom sheet whose detail view lists totals and
 * per-stock quantities. One remembered boolean, shared by the sheet and the screen, controls
 * whether the sheet is shown.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.galrerio.R
import com.galrerio.extension.toMoneyCurrency
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppModalBottomSheetForScreen
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppTextPerValue
import com.galrerio.ui.components.navigation.Routable
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.viewmodels.BaseViewModel
import com.galrerio.ui.viewmodels.ReportBalanceSaleDetailsViewModel
import com.galrerio.ui.viewmodels.ReportBalanceSaleFilterAndResult

object ReportBalanceSaleResultScreenRoute : Routable {
    override val route: String
        get() = "report/balance/result"

    override val title: Int
        get() = R.string.balance_sales

    const val ARG_RESULT = "arg_result"

    /**
     * The result object is stored on appState under ARG_RESULT first, and only then is the route
     * pushed.
     */
    fun navigate(appState: AppState, reportBalanceSaleFilterAndResult: ReportBalanceSaleFilterAndResult) {
        appState.sendComplexObject(ARG_RESULT, reportBalanceSaleFilterAndResult)
        appState.navigate(route)
    }

    @Composable
    override fun getActions(appState: AppState): List<TopBarAction> {
        val viewModel: ReportBalanceSaleDetailsViewModel = hiltViewModel()
        val context = LocalContext.current
        // The actions appear in this order: help, PDF export, pie chart. Only the chart action is
        // marked as new.
        return listOf(
            TopBarAction(R.drawable.ic_help_circle) {
                viewModel.showHelpScreen(appState)
            },
            TopBarAction(R.drawable.ic_report_file_filled_128dp) {
                // The PDF action needs the Android context, which is captured from LocalContext
                // while composing.
                viewModel.actionPdf(context, appState)
            },
            TopBarAction(R.drawable.ic_chart, isNewAction = true) {
                viewModel.actionGeneratePieChart(appState)
            }
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun GetContent(appState: AppState, navStack: NavBackStackEntry) {
        val sheetState = rememberModalBottomSheetState()
        val viewModel: ReportBalanceSaleDetailsViewModel = hiltViewModel()

        // The flag starts false, so the sheet is closed. The same state object goes to both the
        // sheet and the screen, so either one can open or close it.
        val showBottomSheetState = remember {
            mutableStateOf(false)
        }

        AppModalBottomSheetForScreen(
            appState,
            sheetState,
            {
                AppColumnScroll {
                    AppFormSession(
                        title = stringResource(R.string.totals)
                    ) {
                        // If the stock list is empty, the totals section shows no rows. If it has
                        // entries, only the first one supplies the total and the average price.
                        viewModel.reportBalanceSaleDetailStockList.value.forEachIndexed { index, reportStock ->
                            if (index == 0) {
                                AppTextPerValue(
                                    title = "${stringResource(R.string.total_value)}:",
                                    value = reportStock.total.toMoneyCurrency(),
                                    showDivider = true
                                )
                                AppTextPerValue(
                                    title = "${stringResource(R.string.average_price)}:",
                                    value = reportStock.average.toMoneyCurrency(),
                                    showDivider = true
                                )
                            }
                            // Quantities are keyed by description, so a repeated description keeps
                            // the last quantity seen. This map is filled while the list is
                            // composed, so the stock section below reads what this loop wrote.
                            viewModel.listOfStock[reportStock.desc] = reportStock.qtd.toString()
                        }
                    }
                    AppFormSession(
                        title = stringResource(R.string.stock)
                    ) {
                        // Each entry becomes one row with the stock name as the title and its
                        // quantity text as the value.
                        viewModel.listOfStock.forEach { (stockName, qtd) ->
                            AppTextPerValue(title = stockName, value = qtd, showDivider = true)
                            viewModel.listOfStock.size
                        }
                    }
                }
            },
            stringResource(id = R.string.detail),
            showBottomSheetState
        ) {
            // The main screen receives the same view model, sheet state and visibility flag as the
            // sheet around it.
            ReportBalanceSaleResultScreen(appState, viewModel, sheetState, showBottomSheetState)
        }
    }

    @Composable
    override fun getViewModel(): BaseViewModel = hiltViewModel<ReportBalanceSaleDetailsViewModel>()
}
