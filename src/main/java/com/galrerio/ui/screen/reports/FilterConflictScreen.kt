/*
 * Builds a scrollable filter form whose fields take their items, selections and state from
 * FilterConflictViewModel. One titled section lays out, in order, a period selector, initial and
 * final date fields, a type selector and a switch. The trailing lambda given to the period
 * selector calls viewModel.setSelectedPeriod.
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
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.viewmodels.FilterConflictViewModel

@Composable
fun FilterConflictScreen(
    appState: AppState,
    viewModel: FilterConflictViewModel
) {
    AppColumnScroll {
        AppFormSession(
            title = stringResource(R.string.filters)
        ) {
            // Each selector gets its own dynamicKey string, so this one and the type selector are
            // passed different keys.
            AppSelectField(
                appState,
                viewModel,
                items = viewModel.periodItems,
                selectedResultId = viewModel.selectedPeriod,
                label = stringResource(R.string.period),
                dynamicKey = "period_key"
            ) { viewModel.setSelectedPeriod() }

            // Each date field reads its block flag's .value here and passes it as
            // focusableBlocked.
            AppDateTextField(
                appState,
                focusableBlocked = viewModel.dateInitialFieldBlock.value,
                state = viewModel.initialDateState,
                labelField = stringResource(id = R.string.initial_date),
            )

            AppDateTextField(
                appState,
                focusableBlocked = viewModel.dateFinalFieldBlock.value,
                state = viewModel.finalDateState,
                labelField = stringResource(id = R.string.final_date),
            )

            // Unlike the period selector, no trailing lambda is passed here.
            AppSelectField(
                appState,
                viewModel,
                items = viewModel.listType,
                selectedResultId = viewModel.typeSelected,
                label = stringResource(R.string.type),
                dynamicKey = "type_by_key"
            )

            // The view model's swNotAdjusted is the switch's checked state, shown under the
            // only-unsolved label.
            AppSwitchButton(
                description = stringResource(id = R.string.only_unsolved),
                checkedState = viewModel.swNotAdjusted)
        }
    }
}
