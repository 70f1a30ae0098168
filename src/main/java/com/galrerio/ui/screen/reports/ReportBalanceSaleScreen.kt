/*
 * Builds the form for the balance-of-sales report: a period selector with start and end dates,
 * then switches that choose what goes into the profit figure. All state comes from
 * ReportBalanceSaleViewModel. The screen only reads that state and forwards events to it. Each
 * switch change ends with a call to getFooterTextSession2. The two dialogs stay hidden until the
 * route's top-bar actions set their flags to true.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.viewmodels.ReportBalanceSaleViewModel

/**
 * Pantalla principal de Reporte Balance de Venta.
 *
 * Muestra los filtros de período, los interruptores para calcular utilidad
 * (Gastos, Costo) y los interruptores para incluir adiciones en la utilidad.
 *
 * @param appState Estado global de la app.
 * @param viewModel ViewModel de la pantalla.
 */
@Composable
fun ReportBalanceSaleScreen(
    appState: AppState,
    viewModel: ReportBalanceSaleViewModel
) {
    // The dialogs are composed ahead of the scrolling column. Their visibility depends only on the
    // view-model flags, not on where they sit in the layout.
    AlertsScreen(viewModel = viewModel, appState = appState)

    AppColumnScroll {
        // Filtros de período
        AppFormSession(
            title = stringResource(R.string.filters),
        ) {
            // Once a period is picked, setSelectedPeriod runs so the view model can react to the
            // new selectedPeriod.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                label = stringResource(R.string.period),
                dynamicKey = "period_key",
                onAfterExecute = { viewModel.setSelectedPeriod() }
            )

            // The view model supplies both block and dateState, so this screen keeps no date state
            // of its own.
            AppDateTextField(
                appState = appState,
                block = viewModel.dateInitialFieldBlock.value,
                dateState = viewModel.initialDateState,
                label = stringResource(R.string.initial_date),
            )

            // Same setup as the start date, using the end-date members of the view model.
            AppDateTextField(
                appState = appState,
                block = viewModel.dateFinalFieldBlock.value,
                dateState = viewModel.finalDateState,
                label = stringResource(R.string.final_date),
            )
        }

        // Opciones para calcular utilidad
        AppFormSession(
            title = stringResource(R.string.profit_calculation)
        ) {
            // The expenses and cost switches only trigger getFooterTextSession2. Unlike the
            // addition switches, they pass no new value to a view-model handler.
            AppSwitchButton(
                text = stringResource(R.string.include_expenses),
                checked = viewModel.swExpenses,
                onCheckedChange = {
                    viewModel.getFooterTextSession2()
                }
            )
            AppSwitchDivider()

            AppSwitchButton(
                text = stringResource(R.string.include_cost),
                checked = viewModel.swCost,
                onCheckedChange = {
                    viewModel.getFooterTextSession2()
                }
            )
            AppSwitchDivider()

            // The handler runs before getFooterTextSession2, so the view model already has the new
            // value when it is called.
            AppSwitchButton(
                text = stringResource(R.string.include_additions_profit),
                checked = viewModel.swAdditionProfit,
                onCheckedChange = {
                    viewModel.onIncludeAdditionsProfitChange(it)
                    viewModel.getFooterTextSession2()
                }
            )
            AppSwitchDivider()

            // Follows the same order as the profit-additions switch: handler first, then
            // getFooterTextSession2.
            AppSwitchButton(
                text = stringResource(R.string.include_additions_expense),
                checked = viewModel.swAdditions,
                onCheckedChange = {
                    viewModel.onIncludeAdditionsExpenseChange(it)
                    viewModel.getFooterTextSession2()
                }
            )

            // Shows the view model's disclaimerText, read again on every recomposition.
            AppDisclaimer(text = viewModel.disclaimerText.value)
        }
    }
}

/**
 * Each option first sets openDialogDataOrGraphicState to false, which closes the dialog, and then
 * starts its report. "Data" calls actionExecuteReport and "graphic" calls
 * actionExecuteChartReport, both with appState.
 */
@Composable
private fun AlertsScreen(
    viewModel: ReportBalanceSaleViewModel,
    appState: AppState
) {
    // Opción de datos o gráfica
    AlertMultiOptions(
        openDialog = viewModel.openDialogDataOrGraphicState,
        titleAlert = stringResource(R.string.how_do_you_want_the_report),
        listOptions = listOf(
            AlertOptionButton(
                text = stringResource(R.string.data),
                onClick = {
                    viewModel.openDialogDataOrGraphicState.value = false
                    viewModel.actionExecuteReport(appState)
                }
            ),
            AlertOptionButton(
                text = stringResource(R.string.graphic),
                onClick = {
                    viewModel.openDialogDataOrGraphicState.value = false
                    viewModel.actionExecuteChartReport(appState)
                }
            )
        )
    )

    // Opened by the route's report-file action. onCancel is the only code here that sets the flag
    // back to false.
    AlertHelp(
        text = stringResource(R.string.in_this_report_the_option_to_generate_a_file_will_available_after_generating_the_report),
        openDialog = viewModel.openDialogReportState,
        onCancel = { viewModel.openDialogReportState.value = false }
    )
}
