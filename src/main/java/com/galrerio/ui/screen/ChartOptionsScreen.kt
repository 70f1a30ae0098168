/*
 * Builds a scrolling menu of chart options where each section shows one grid item, a disclaimer
 * and a period alert offering last week, last four weeks, last twelve months or cancel. Tapping
 * the grid item only raises that section's remembered Boolean flag. The alert reads the flag, and
 * the chosen period callback pulls the matching chart from ChartOptionsViewModel, passes it with
 * the screen's Context to a redirect method, and clears the flag. Line and multi-bar sections skip
 * the redirect when the chart property is null, while the product section always redirects,
 * building its parameter from fallbacks.
 */
package com.galrerio.ui.screen

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.viewmodels.ChartOptionsViewModel

/**
 * Entry composable: it reads the theme and Context once, then composes seven independent sections
 * in a fixed top-to-bottom order.
 */
@Composable
fun ChartOptionsScreen(
    appState: AppState,
    viewModel: ChartOptionsViewModel
) {

    // Read once here and passed down so every GridItem in every section gets the same theme flag,
    // refreshed whenever the screen recomposes.
    val darkMode = isSystemInDarkTheme()
    // Captured in composable scope because LocalContext.current cannot be read inside the
    // non-composable click lambdas that later call the redirect methods.
    val context = LocalContext.current

    // Called outside AppColumnScroll, so it is not part of the scrolling content, and it receives
    // the same view model the sections read from.
    AppDisposableEffect(viewModel = viewModel, appState = appState)

    // The call order below is the on-screen order; reordering these calls reorders the menu
    // without changing any section's behaviour.
    AppColumnScroll {

        ProfitXSalesSession(viewModel = viewModel, darkMode = darkMode, context = context)

        ProductSoldSession(viewModel = viewModel, context = context, darkMode = darkMode)

        SalesAndExpensesSession(context = context, viewModel = viewModel, darkMode = darkMode)

        SalesHistorySession(viewModel = viewModel, context = context, darkMode = darkMode)

        // Despite the name, this section opens the quantity-of-sales line charts, and it is also
        // the only section that declares the loading dialog.
        ProfitSaleOneLineSession(viewModel = viewModel, context = context, darkMode = darkMode)

        ProfitHistorySession(viewModel = viewModel, darkMode = darkMode, context = context)

        ExpenseHistorySession(viewModel = viewModel, context = context, darkMode = darkMode)
    }
}

/**
 * Opens the expense line charts; each period picks oneLineChartExpensesWeek, Month or Year and is
 * a no-op apart from closing the alert when that property is null.
 */
@Composable
private fun ExpenseHistorySession(
    viewModel: ChartOptionsViewModel,
    context: Context,
    darkMode: Boolean
) {
    AppFormSession {

        // Each section remembers its own flag, so opening one section's alert never opens
        // another's; plain remember does not survive a configuration change, so an open alert
        // closes on rotation.
        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // AlertChooseChartPeriod
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {
                viewModel.oneLineChartExpensesWeek?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.oneLineChartExpensesMonth?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.oneLineChartExpensesYear?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            }
        )

        // The single grid item does no navigation itself; it only opens the alert, and navigation
        // happens in the period callbacks above.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.expense_history_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    // Setting the flag recomposes AlertChooseChartPeriod with state true, which is
                    // what makes the period choice visible.
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.expense_history_option_disclaimer)
        )
    }
}

/**
 * Same flow as the expense section but reads the oneLineProfit properties, which lack the Chart
 * infix used by the other line-chart properties.
 */
@Composable
private fun ProfitHistorySession(
    viewModel: ChartOptionsViewModel,
    darkMode: Boolean,
    context: Context
) {
    // The disclaimer at the end of this block shows viewModel.profitCalculation.value directly,
    // the same value the sale-and-profit section inserts as a format argument.
    AppFormSession {

        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // AlertChooseChartPeriod
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {
                viewModel.oneLineProfitWeek?.let { oneLineChart ->
                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.oneLineProfitMonth?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.oneLineProfitYear?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            }
        )

        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.profit_history_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            viewModel.profitCalculation.value
        )
    }
}

/**
 * The loading dialog is placed outside AppFormSession, so it is not inside this section's form
 * block; it is driven by viewModel.showLoadingDialog and shows the please-wait text.
 */
@Composable
private fun ProfitSaleOneLineSession(
    viewModel: ChartOptionsViewModel,
    context: Context,
    darkMode: Boolean
) {
    // AppLoadingBlockingDialog
    AppLoadingBlockingDialog(
        stringResource(R.string.please_wait_a_little),
        true,
        viewModel.showLoadingDialog
    )
    AppFormSession {

        // Flag shared by the grid item and the alert below; for example, tapping the item sets it
        // true, choosing last four weeks redirects with oneLineChartQuantitySalesMonth if
        // non-null, then sets it false.
        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // AlertChooseChartPeriod
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {
                viewModel.oneLineChartQuantitySalesWeek?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.oneLineChartQuantitySalesMonth?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.oneLineChartQuantitySalesYear?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            }
        )

        // Labelled with the sales-quantity option string, matching the oneLineChartQuantitySales
        // properties used by the alert callbacks.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.sales_quantity_history_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.quantity_of_sales_in_the_chosen_period)
        )
    }
}

/**
 * Opens the sales line charts through redirectToOneLineScreen, choosing oneLineChartSalesWeek,
 * Month or Year by period.
 */
@Composable
private fun SalesHistorySession(
    viewModel: ChartOptionsViewModel,
    context: Context,
    darkMode: Boolean
) {
    AppFormSession {

        // Independent of the other sections' flags even though every section names its flag
        // showAlertChartPeriod.
        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // AlertChooseChartPeriod
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {
                viewModel.oneLineChartSalesWeek?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }
                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.oneLineChartSalesMonth?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }

                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.oneLineChartSalesYear?.let { oneLineChart ->

                    viewModel.redirectToOneLineScreen(context, oneLineChart)
                }

                showAlertChartPeriod.value = false
            }
        )

        // Grid click only raises the flag; a null chart for the chosen period still closes the
        // alert without navigating.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.sales_history_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.sales_history_option_disclaimer)
        )
    }
}

/**
 * Unlike the line-chart sections, this one sends multiple-bar charts (profitXSalesChartWeek,
 * Month, Year) to redirectToMultiBarScreen.
 */
@Composable
private fun ProfitXSalesSession(
    viewModel: ChartOptionsViewModel,
    darkMode: Boolean,
    context: Context
) {
    AppFormSession {

        // The alert below clears this flag after every period choice, whether or not a chart was
        // available.
        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // AlertChooseChartPeriod
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {
                viewModel.profitXSalesChartWeek?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.profitXSalesChartMonth?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.profitXSalesChartYear?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            }
        )

        // The disclaimer after this grid formats sale_and_profit_option_disclaimer with
        // profitCalculation.value, so its wording follows the view model value.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.sale_and_profit_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.sale_and_profit_option_disclaimer, viewModel.profitCalculation.value)
        )
    }

}

/**
 * Multi-bar section for expenses against sales; it takes Context as its first parameter, unlike
 * the others, but is called with named arguments, so the order does not matter.
 */
@Composable
private fun SalesAndExpensesSession(
    context: Context,
    viewModel: ChartOptionsViewModel,
    darkMode: Boolean
) {
    AppFormSession {

        // The same open, redirect, close cycle as the other sections, applied to the
        // expenseXSalesChart properties.
        val showAlertChartPeriod = remember { mutableStateOf(false) }

        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {

                viewModel.expenseXSalesChartWeek?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.expenseXSalesChartMonth?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.expenseXSalesChartYear?.let { multipleBarChart ->

                    viewModel.redirectToMultiBarScreen(context, multipleBarChart)
                }

                showAlertChartPeriod.value = false
            }
        )

        // Tapping only shows the period alert; the multi-bar redirect runs from the alert
        // callbacks.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.sales_and_expenses_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.sales_and_expenses_option_disclaimer)
        )
    }
}

/**
 * The only section that always navigates: it builds a ONE_BAR BarChartParameter from the
 * amountProductChartOne properties instead of skipping when they are null.
 */
@Composable
private fun ProductSoldSession(
    viewModel: ChartOptionsViewModel,
    context: Context,
    darkMode: Boolean
) {
    AppFormSession {

        val showAlertChartPeriod = remember { mutableStateOf(false) }

        // With a null amountProductChartOneWeek, for example, the redirect still runs with
        // barChartData null, labels emptyList() and title "", so redirectToBarChart must accept
        // empty data.
        AlertChooseChartPeriod(
            state = showAlertChartPeriod,
            onActionLastWeek = {

                viewModel.redirectToBarChart(
                    context = context,
                    barChartParameter = BarChartParameter(
                        chartType = ChartType.ONE_BAR,
                        barChartData = viewModel.amountProductChartOneWeek?.chartData,
                        labels = viewModel.amountProductChartOneWeek?.labels() ?: emptyList(),
                        title = viewModel.amountProductChartOneWeek?.title ?: ""
                    )
                )

                showAlertChartPeriod.value = false
            },
            onActionLastMonth = {
                viewModel.redirectToBarChart(
                    context = context,
                    barChartParameter = BarChartParameter(
                        chartType = ChartType.ONE_BAR,
                        barChartData = viewModel.amountProductChartOneMonth?.chartData,
                        labels = viewModel.amountProductChartOneMonth?.labels() ?: emptyList(),
                        title = viewModel.amountProductChartOneMonth?.title ?: ""
                    )
                )

                showAlertChartPeriod.value = false
            },
            onActionLastYear = {
                viewModel.redirectToBarChart(
                    context = context,
                    barChartParameter = BarChartParameter(
                        chartType = ChartType.ONE_BAR,
                        barChartData = viewModel.amountProductChartOneYear?.chartData,
                        labels = viewModel.amountProductChartOneYear?.labels() ?: emptyList(),
                        title = viewModel.amountProductChartOneYear?.title ?: ""
                    )
                )

                showAlertChartPeriod.value = false
            }
        )

        // Labelled with the products-sold option; the chosen period decides which of the three
        // amountProductChartOne properties feeds the bar chart.
        AppGridAction(
            gridItems = listOf(
                GridItem(
                    description = stringResource(R.string.products_sold_option),
                    isDarkMode = darkMode,
                    isMenuOption = true
                ) {
                    showAlertChartPeriod.value = true
                }
            )
        )

        // disclaimer
        AppDisclaimer(
            stringResource(R.string.products_sold_option_disclaimer)
        )
    }
}

/**
 * Shared period picker used by every section; callers own the Boolean state, and only the cancel
 * button clears it here, so each period callback must reset the flag itself, as every caller does.
 */
@Composable
private fun AlertChooseChartPeriod(
    state: MutableState<Boolean>,
    onActionLastWeek: () -> Unit,
    onActionLastMonth: () -> Unit,
    onActionLastYear: () -> Unit
) {

    // The state passed in is the section's flag, so each section's alert is shown or hidden
    // independently.
    AlertMultiOptions(
        state = state,
        title = stringResource(R.string.choose_the_period),
        buttons = listOf(
            // última semana
            AlertOptionButton(stringResource(R.string.last_week)) {
                // Delegates entirely to the caller, which picks the week chart and closes the
                // alert.
                onActionLastWeek.invoke()
            },
            //últimas 4 semanas
            AlertOptionButton(stringResource(R.string.last_four_weeks)) {
                // The button reads last four weeks but calls onActionLastMonth, so callers supply
                // their Month chart for it.
                onActionLastMonth.invoke()
            },
            AlertOptionButton(stringResource(R.string.PeriodReportEnum_LAST_TWELVE_MONTH)) {
                // The last-twelve-months button maps to onActionLastYear, so callers supply their
                // Year chart for it.
                onActionLastYear.invoke()
            },
            AlertOptionButton(stringResource(R.string.button_label_cancel)) {
                // Cancel closes the alert directly without calling any callback, so no redirect
                // happens.
                state.value = false
            }
        )
    )
}
