/*
 * Builds the filter form for the profit-by-product report. The form is a scrolling column holding
 * one labelled session. That session contains a period select, an initial date field, a final date
 * field and an order-by select. The screen keeps no state of its own: the view model supplies the
 * select items, the selected ids, the date field states and whether each date field is blocked.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.viewmodels.ReportProfitProductViewModel

@Composable
fun ReportProfitProductScreen(
    appState: AppState,
    viewModel: ReportProfitProductViewModel
) {
    AppColumnScroll(
    ) {
        AppFormSession(
            label = stringResource(id = R.string.filters)
        ) {
            // Once a period is chosen, onAfterExecute hands control back to the view model through
            // setSelectedPeriod. The date fields below read their block flags from that view
            // model.
            AppSelectField(
                appState = appState,
                dynamicKey = "period_key",
                label = stringResource(id = R.string.period),
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                viewModel = viewModel,
                onAfterExecute = {
                    viewModel.setSelectedPeriod()
                }
            )
            // The date text is held in viewModel.initialDateState, so the view model can read the
            // chosen date without a callback from this field.
            AppDateTextField(
                state = viewModel.initialDateState,
                label = stringResource(id = R.string.initial_date),
                blockField = viewModel.dateInitialFieldBlock.value,
                appState = appState
            )
            AppDateTextField(
                state = viewModel.finalDateState,
                label = stringResource(id = R.string.final_date),
                blockField = viewModel.dateFinalFieldBlock.value,
                appState = appState
            )
            // The items and the selected id come from view-model method calls made on every
            // recomposition, not from stored properties. A selection here also runs
            // setSelectedPeriod after executing.
            AppSelectField(
                appState = appState,
                dynamicKey = "order_by_key",
                label = stringResource(id = R.string.order_by),
                items = viewModel.getListOrder(),
                selectedResultId = viewModel.getOrderSelected(),
                viewModel = viewModel,
                onAfterExecute = {
                    viewModel.setSelectedPeriod()
                }
            )
        }
    }
}
