/*
 * Renders the profit report filter form: a period selector, initial and final date fields, and an
 * include-expenses switch. Each control is bound to state held in ReportProfitsViewModel. Picking
 * a period calls setSelectedPeriod. Whether each date field is enabled comes from the view model's
 * dateInitialFieldBlock and dateFinalFieldBlock values, so the view model decides when the dates
 * can be edited.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.viewmodels.ReportProfitsViewModel

@Composable
fun ReportProfitsScreen(appState: AppState, viewModel: ReportProfitsViewModel) {
    AppFormSession(title = stringResource(R.string.filters)) {

        // After a selection, setSelectedPeriod runs so the view model can react to the newly
        // chosen period.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.periodItems,
            selectedResultId = viewModel.selectedPeriod,
            label = stringResource(R.string.period),
            onAfterExecute = { viewModel.setSelectedPeriod() }
        )

        // Both date fields keep their text in the view model's state objects, not in local
        // composition state.
        AppDateTextField(
            appState = appState,
            enabled = viewModel.dateInitialFieldBlock.value,
            state = viewModel.initialDateState,
            label = stringResource(R.string.initial_date)
        )

        AppDateTextField(
            appState = appState,
            enabled = viewModel.dateFinalFieldBlock.value,
            state = viewModel.finalDateState,
            label = stringResource(R.string.final_date)
        )

        val swExpenses = viewModel.swExpenses
        AppSwitchButton(
            labelText = stringResource(R.string.include_expenses),
            state = swExpenses,
            showDivider = true
        )
    }
}
