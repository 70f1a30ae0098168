/*
 * Filter form for the sales-by-category report, driven entirely by ReportSalesCategoryViewModel
 * state. It holds a period selector, initial and final date fields, an order selector and a stock
 * options switch. The date fields take their enabled flags from view model states, so a period
 * change can lock or unlock them. A dialog owned by the view model asks whether to produce the
 * report as data or as a chart, and each choice closes the dialog before generation starts.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.viewmodels.ReportSalesCategoryViewModel

@Composable
fun ReportSalesByCategoryScreen(
    appState: AppState,
    viewModel: ReportSalesCategoryViewModel
) {

    // The dialog is composed ahead of the form, and its visibility follows
    // openDialogDataOrGraphicState.
    AlertsScreen(viewModel, appState)

    AppColumnScroll {
        AppFormSession(stringResource(R.string.filters)) {
            AppSelectField(
                appState = appState,
                base = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                dynamicKey = "period_key",
                label = stringResource(id = R.string.period),
            ) {
                // Runs on each period change so the view model can update its period-dependent
                // state.
                viewModel.setSelectedPeriod()
            }

            AppDateTextField(
                appState = appState,
                enable = viewModel.dateInitialFieldBlock.value,
                initialDateState = viewModel.initialDateState,
                label = stringResource(R.string.initial_date)
            )

            AppDateTextField(
                appState = appState,
                enable = viewModel.dateFinalFieldBlock.value,
                initialDateState = viewModel.finalDateState,
                label = stringResource(id = R.string.final_date)
            )

            AppSelectField(
                appState = appState,
                base = viewModel,
                items = viewModel.listOrder,
                selectedResultId = viewModel.orderSelected,
                dynamicKey = "order_by_key",
                label = stringResource(R.string.order_by),
            ){
                viewModel.setSelectedPeriod()
            }

            // The switch is bound directly to swStockOptions and has no change callback of its
            // own.
            AppSwitchButton(
                optionTitle = stringResource(R.string.stock_options),
                fieldValue = viewModel.swStockOptions,
                enable = true
            )
        }
    }
}

@Composable
private fun AlertsScreen(viewModel: ReportSalesCategoryViewModel, appState: AppState) {
    AlertMultiOptions(
        openDialog = viewModel.openDialogDataOrGraphicState,
        title = stringResource(R.string.how_do_you_want_the_report),
        options = listOf(
            AlertOptionButton(stringResource(R.string.data)) {
                // The flag is cleared first, so the dialog closes before the data report is
                // generated.
                viewModel.openDialogDataOrGraphicState.value = false
                viewModel.generate(appState)
            },
            AlertOptionButton(stringResource(R.string.graphic)) {
                viewModel.openDialogDataOrGraphicState.value = false
                viewModel.generateChartReport(appState)
            }
        )
    )
}
