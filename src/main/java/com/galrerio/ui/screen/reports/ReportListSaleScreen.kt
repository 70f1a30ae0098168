/*
 * Builds the sales report filter form and a separate search by sale number. The filters are a
 * period picker with initial and final dates, status, payment, client and product selectors, and
 * an optional user selector. Every input reads and writes state held in ReportListSaleViewModel,
 * so the composables here only connect fields to view model properties and callbacks. A blocking
 * loading dialog with a PDF-generation message is driven by viewModel.showLoadingState.
 * AppDisposableEffect is registered with the view model and appState before any of the form is
 * drawn.
 */
package com.galrerio.ui.screen.reports

import android.util.Log

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppSelectAProduct
import com.galrerio.ui.components.AppSelectAUserLocal
import com.galrerio.ui.components.AppSelectClient
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.viewmodels.ReportListSaleViewModel

@Composable
fun ReportListSaleScreen(appState: AppState, viewModel: ReportListSaleViewModel) {

    AppDisposableEffect(viewModel, appState = appState)

    AppLoadingBlockingDialog(stringResource(R.string.generating_pdf_report), true, viewModel.showLoadingState)

    AppColumnScroll {
        FiltersSession(appState, viewModel = viewModel)
        AppFormSession(stringResource(R.string.search_by_sales_number)) {
            // Right-aligned numeric entry bound to txtNumberSale; it sits in its own form session
            // and reads none of the filter state.
            AppNumberTextField(
                viewModel.txtNumberSale,
                modifier = Modifier.fillMaxWidth(),
                titleDisplay = stringResource(R.string.number),
                textAlign = TextAlign.End
            )
            AppDisclaimer(stringResource(R.string.this_option_will_search_for_the_informed_sale_number))
        }
    }
}

@Composable
private fun FiltersSession(appState: AppState, viewModel: ReportListSaleViewModel) {
    AppFormSession(stringResource(R.string.filters)) {

        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.periodItems,
            selectedResultId = viewModel.selectedPeriod,
            dynamicKey = "period_key",
            label = stringResource(R.string.period),
            onAfterExecute = { viewModel.setSelectedPeriod() }
        )

        // Whether the date fields are blocked is read from dateInitialFieldBlock.value and
        // dateFinalFieldBlock.value at each composition, so both fields follow whatever the view
        // model sets there.
        AppDateTextField(
            appState=appState,
            blockDateInitialValue = viewModel.dateInitialFieldBlock.value,
            dateFieldState = viewModel.initialDateState,
            placeholderText = stringResource(R.string.initial_date),
        )

        AppDateTextField(
            appState=appState,
            blockDateInitialValue = viewModel.dateFinalFieldBlock.value,
            dateFieldState = viewModel.finalDateState,
            placeholderText = stringResource(R.string.final_date),
        )

        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.listStatus,
            selectedResultId = viewModel.selectedStatus,
            dynamicKey = "status_key",
            label = stringResource(R.string.status)
        )

        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.listPayment,
            selectedResultId = viewModel.selectedPayment,
            dynamicKey = "payment_key",
            label = stringResource(R.string.payment)
        )

        // Clearing sets selectedClient to null, so the displayed name falls back to an empty
        // string. onResult stores the picked client and logs its name and id.
        AppSelectClient(
            appState = appState,
            viewModel = viewModel,
            clientName = viewModel.selectedClient?.name ?: "",
            onAfterExecute = {
                viewModel.selectedClient = null
                Log.d("SELECT_RESULT", "Client is null know")
            },
            onResult = {
                viewModel.selectedClient = it
                Log.d("SELECT_RESULT", "Client name/id ${it.name}/${it.id}")
            }
        )


        // The field displays the selected product's code rather than a name, and it empties the
        // same way when onAfterExecute clears selectedProduct.
        AppSelectAProduct(
            appState = appState,
            viewModel = viewModel,
            selectedProductName = viewModel.selectedProduct?.code ?: "",
            onAfterExecute = {
                viewModel.selectedProduct = null
                Log.d("SELECT_RESULT", "selectedProduct is null know")
            },
            onResult = {
                viewModel.selectedProduct = it
                Log.d("SELECT_RESULT", "selectedProduct is NOT null know")
            }
        )

        // The user selector is composed only while showOptionUser is true, and its onValidate
        // callback delegates to canChangeUser on the view model.
        if (viewModel.showOptionUser) {
            AppSelectAUserLocal(
                appState = appState,
                viewModel = viewModel,
                selectedUserState = viewModel.selectedUser,
                onValidate = { viewModel.canChangeUser() }
            )
        }

        AppDisclaimer(stringResource(R.string.only_the_period_field_are_mandatory))
    }
}
