/*
 * Lays out the goods-receipt report filter form in a scrolling column: a provider picker, a period
 * picker, and initial and final date fields. Every value and state comes from
 * ReportGoodsReceiptViewModel, so the screen keeps no state of its own. The view model supplies
 * the item lists, the current selections and the enabled flags of the date fields.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.viewmodels.ReportGoodsReceiptViewModel

@Composable
fun ReportGoodsReceiptScreen(
    appState: AppState,
    viewModel: ReportGoodsReceiptViewModel
) {
    AppColumnScroll {
        AppFormSession(stringResource(R.string.filters)) {
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.getListProvider(),
                selectedResultId = viewModel.getProviderSelected(),
                label = stringResource(R.string.provider),
                onValidate = {
                    viewModel.beforeOpenProvider()
                }
            )

            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.getPeriodItems(),
                selectedResultId = viewModel.getSelectedPeriod(),
                label = stringResource(R.string.period),
                onAfterExecute = {
                    viewModel.setSelectedPeriod()
                }
            )

            AppDateTextField(
                appState = appState,
                enabled = viewModel.getDateInitialFieldBlock().value,
                state = viewModel.getInitialDateState(),
                placeholder = stringResource(R.string.initial_date)
            )

            AppDateTextField(
                appState = appState,
                enabled = viewModel.getDateFinalFieldBlock().value,
                state = viewModel.getFinalDateState(),
                placeholder = stringResource(R.string.final_date)
            )
        }
    }
}
