/*
 * Renders the expense report form as one scrolling column whose state is held entirely in
 * ReportExpenseViewModel. A help alert sits above a filter section (period, start and end dates,
 * type) and a payment-status selector. Each field reads and writes view-model state directly. A
 * period choice is followed by a call to setSelectedPeriod on the view model.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.enums.PaymentStatusEnum
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ReportExpenseViewModel

@Composable
fun ReportExpenseScreen(
    appState: AppState,
    viewModel: ReportExpenseViewModel
) {
    // The dismiss lambda sets openDialogReportState to false, the same state passed as openDialog,
    // so the alert closes on the next recomposition.
    AlertHelp(
        message = stringResource(R.string.in_this_report_the_option_to_generate_a_file_will_available_after_generating_the_report),
        openDialog = viewModel.openDialogReportState
    ) { viewModel.openDialogReportState.value = false }

    AppColumnScroll {

        // Calling order sets the on-screen order, so the filters appear above the payment-status
        // section.
        MainSessionFilter(appState, viewModel)
        AppFormSession(title = stringResource(R.string.payment_status)) {
            AppSelectOneMenu(
                viewModel.segmentPayment, PaymentStatusEnum.toOptions(),
                modifier = Modifier.padding(0.dp, Dimens.mediumPadding, 0.dp, Dimens.mediumPadding)
            )
        }
    }
}

@Composable
private fun MainSessionFilter(appState: AppState, viewModel: ReportExpenseViewModel) {
    AppFormSession(title = stringResource(R.string.filter)) {

        // onAfterExecute runs after a period is picked, handing control back to the view model
        // through setSelectedPeriod.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.listPeriod,
            selectedResultId = viewModel.periodSelected,
            label = stringResource(R.string.period),
            onAfterExecute = {
                viewModel.setSelectedPeriod()
            }
        )

        // Reading dateInitialFieldBlock.value during composition makes this field recompose
        // whenever that state changes.
        AppDateTextField(
            appState,
            viewModel.dateInitialFieldBlock.value,
            viewModel.dateInitialField,
            field = stringResource(R.string.initial_date)
        )
        AppDateTextField(
            appState, viewModel.dateFinalFieldBlock.value, viewModel.dateFinalField,
            field = stringResource(R.string.final_date)
        )


        // Unlike the period field, this one passes a dynamicKey and registers no after-selection
        // callback.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.listTypes,
            selectedResultId = viewModel.typeSelected,
            dynamicKey = "select_type_key",
            label = stringResource(R.string.type)
        )
    }
}
