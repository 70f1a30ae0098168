/*
 * Draws the filter form for the best-sellers report: a period selector and initial and final date
 * fields, all backed by ReportBestSellerViewModel. Picking a period calls back into the view
 * model, which owns the period list, the selection and the date states.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportBestSellerViewModel

@Composable
fun ReportBestSellersContent(
    appState: AppState,
    viewModel: ReportBestSellerViewModel,
) {
    AppFormSession(
        title = stringResource(R.string.filters)
    ) {
        // The trailing lambda runs viewModel.setSelectedPeriod() after a choice is made in the
        // select field.
        AppSelectField(
            appState,
            viewModel,
            viewModel.periodItems,
            viewModel.selectedPeriod,
            label = stringResource(R.string.period)
        ) {
            viewModel.setSelectedPeriod()
        }
        // The second argument is read from dateInitialFieldBlock's value at composition time. The
        // date itself lives in initialDateState, so the field writes into the view model rather
        // than into local state.
        AppDateTextField(
            appState, viewModel.dateInitialFieldBlock.value, viewModel.initialDateState,
            label = stringResource(R.string.initial_date)
        )
        AppDateTextField(
            appState, viewModel.dateFinalFieldBlock.value, viewModel.finalDateState,
            label = stringResource(R.string.final_date)
        )
    }
}
