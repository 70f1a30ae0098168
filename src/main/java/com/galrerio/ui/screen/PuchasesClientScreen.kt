/*
 * Renders a scrollable "filters" section for a client's purchases with a period selector and
 * initial and final date fields, all reading their items, selection, state and block values from
 * PuchasesClientViewModel. Choosing a period hands control back to the view model through a
 * callback.
 */
package com.galrerio.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.PuchasesClientViewModel

@Composable
fun PuchasesClientScreen(appState: AppState, viewModel: PuchasesClientViewModel) {

    AppColumnScroll {

        AppFormSession(
            label = stringResource(R.string.filters)
        ) {

            // Once a period is chosen, onAfterExecute calls setSelectedPeriod so the view model
            // can apply it. "period_key" is passed as the field's dynamic key.
            AppSelectField(
                appState = appState,
                viewModel = viewModel,
                items = viewModel.periodItems,
                selectedItem = viewModel.selectedPeriod,
                dynamicKey = "period_key",
                label = stringResource(R.string.period),
                onAfterExecute = {
                    viewModel.setSelectedPeriod()
                }
            )

            // The block value is read through .value when this composable runs, not passed as a
            // holder.
            AppDateTextField(
                appState = appState,
                block = viewModel.dateInitialFieldBlock.value,
                state = viewModel.initialDateState,
                label = stringResource(R.string.initial_date)
            )

            AppDateTextField(
                appState = appState,
                block = viewModel.dateFinalFieldBlock.value,
                state = viewModel.finalDateState,
                label = stringResource(R.string.final_date)
            )
        }
    }
}
