/*
 * Builds the filter form for the cash register report: a period select and an initial and a final
 * date field. All three read their state from CashRegisterViewModel.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.CashRegisterViewModel

@Composable
fun CashRegisterScreen(appState: AppState, viewModel: CashRegisterViewModel) {
    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.filters)
        ) {
            // Choosing an item triggers setSelectedPeriod, so the view model can react to the new
            // selectedPeriod.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                label = stringResource(R.string.period),
                onAfterExecute = { viewModel.setSelectedPeriod() }
            )
            // Both date fields take their enabled flag from view model values, so the view model
            // decides when manual dates may be typed.
            AppDateTextField(
                appState = appState,
                enabled = viewModel.dateInitialFieldBlock.value,
                date = viewModel.initialDateState,
                hint = stringResource(R.string.initial_date),
            )
            AppDateTextField(
                appState = appState,
                enabled = viewModel.dateFinalFieldBlock.value,
                date = viewModel.finalDateState,
                hint = stringResource(R.string.final_date),
            )
        }
    }
}
