/*
 * Builds the report filter screen: a scrolling form with a period picker and initial and final
 * date fields, plus a dialog that asks whether the report should come out as data or as a chart.
 * All state is kept in the view model. The screen reads the period items, the selected period, the
 * date field states and the error flags from it. The dialog is opened and closed only through
 * openDialogDataOrGraphicState. On this screen that flag is only ever cleared, never set to true.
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
import com.galrerio.ui.viewmodels.ReportSalesTypePaymentViewModel

@Composable
fun ReportSalesTypePaymentScreen(appState: AppState, viewModel: ReportSalesTypePaymentViewModel){
    // The dialog is composed next to the form, so it shows whenever the view model raises its open
    // flag, whatever the form is doing.
    AlertsScreen(model = viewModel, state = appState)
    AppColumnScroll {
        AppFormSession(title = stringResource(R.string.filters)) {
            // The field shows the view model's current selectedPeriod. Once a choice has been
            // made, onAfterExecute calls setSelectedPeriod so the view model can act on the new
            // period.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                label = stringResource(R.string.period),
                onAfterExecute = {
                    viewModel.setSelectedPeriod()
                }
            )
            // Each date field gets its text state and error flag from the view model, so
            // validation is decided there and only shown here.
            AppDateTextField(
                appState = appState,
                isError = viewModel.dateInitialFieldBlock.value,
                dateFieldState = viewModel.initialDateState,
                label = stringResource(R.string.initial_date)
            )
            AppDateTextField(
                appState = appState,
                isError = viewModel.dateFinalFieldBlock.value,
                dateFieldState = viewModel.finalDateState,
                label = stringResource(R.string.final_date)
            )
        }

    }
}
@Composable
private fun AlertsScreen(model: ReportSalesTypePaymentViewModel, state: AppState)
{
    // Both options first clear the shared flag to close the dialog, then pass the AppState on:
    // "data" calls generate and "graphic" calls actionGeneratePieChart.
    AlertMultiOptions(
        openDialog = model.openDialogDataOrGraphicState,
        title = stringResource(R.string.how_do_you_want_the_report),
        options = listOf(
            AlertOptionButton(
                title = stringResource(R.string.data),
                onClickButton = {
                    model.openDialogDataOrGraphicState.value = false
                    model.generate(state)
                }
            ),
            AlertOptionButton(
                title = stringResource(R.string.graphic),
                onClickButton = {
                    model.openDialogDataOrGraphicState.value = false
                    model.actionGeneratePieChart(state)
                }
            )
        )
    )
}
