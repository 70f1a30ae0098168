/*
 * Renders the budget report as a scrolling column: a filter section with a period selector and two
 * date fields, then a results list. State lives on ReportListBudgetViewModel. The period choice
 * and both selected dates are handed to setSelectedPeriod, and the two block flags decide whether
 * each date field is hidden. A tapped row is stored in selectedBudget before sendToBudget is
 * called.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumnWithItems
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportListBudgetViewModel
import com.galrerio.ui.viewmodels.ServiceSmallItem

@Composable
fun ReportListBudgetScreen(
    appState: AppState,
    viewModel: ReportListBudgetViewModel,
) {
    AppColumnScroll(false) {
        AppFormSession(title = stringResource(R.string.filters)) {
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.periodSelected,
                dynamicKey = "period_key",
                label = stringResource(R.string.period)
            ) {
                // Runs after a period is picked and passes the current selection together with
                // both date holders in one call.
                viewModel.setSelectedPeriod(viewModel.periodSelected,
                    viewModel.selectedDateInitial,
                    viewModel.selectedDateFinal)
            }
            // Visibility comes from dateInitialFieldBlock, whose value is read at composition; the
            // final date field below follows dateFinalFieldBlock the same way.
            AppDateTextField(
                appState,
                hiddenField = viewModel.dateInitialFieldBlock.value,
                selectedDate = viewModel.selectedDateInitial,
                hint = stringResource(R.string.initial_date)
            )
            AppDateTextField(
                appState,
                hiddenField = viewModel.dateFinalFieldBlock.value,
                selectedDate = viewModel.selectedDateFinal,
                hint = stringResource(R.string.final_date)
            )
        }

        // When listCurrent is empty, the whole results section is omitted, including its title.
        if (viewModel.listCurrent.isNotEmpty()) {
            AppFormSession(title = stringResource(id = R.string.appointments)) {
                AppLazyColumnWithItems(false, items = viewModel.listCurrent) {
                    // Each row's labels are built by getObjectTable, and a null client name or
                    // date is shown as an empty string.
                    val obj = viewModel.getObjectTable(it, appState)
                    // On tap, selectedBudget is assigned first, so it is already set when
                    // createClickItem is evaluated as the argument to sendToBudget.
                    AppSmallIcon(smallIconItem = ServiceSmallItem(
                        title = obj.lblNameClient ?: "",
                        date = obj.lblDate ?: ""
                    ), onClick = {
                        viewModel.selectedBudget = it
                        viewModel.sendToBudget(appState, viewModel.createClickItem())
                    })
                }
            }
        }
    }
}
