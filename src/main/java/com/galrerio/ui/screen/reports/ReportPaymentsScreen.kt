/*
 * Renders the payment report filter form and binds each input to state on ReportPaymentsViewModel:
 * period, date range, sale, client and, when permitted, user. The help dialog shares
 * openDialogReportState with a top bar action of the route, which opens it, while dismissing it
 * here closes it. The sale lookup receives the date range read at each composition.
 */
package com.galrerio.ui.screen.reports

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orEmpty
import com.galrerio.ui.components.AlertHelp
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectAUserLocal
import com.galrerio.ui.components.AppSelectClient
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.AppSelectSaleField
import com.galrerio.ui.screen.components.AppSelectSaleParameters
import com.galrerio.ui.viewmodels.ReportPaymentsViewModel

@Composable
fun ReportPaymentsScreen(
    appState: AppState,
    viewModel: ReportPaymentsViewModel
) {
    // Shown while openDialogReportState is true; dismissing resets it to false so the report-file
    // action can open it again.
    AlertHelp(
        text = stringResource(R.string.in_this_report_the_option_to_generate_a_file_will_available_after_generating_the_report),
        openDialog = viewModel.openDialogReportState,
        onDismiss = {
            viewModel.openDialogReportState.value = false
        }
    )
    AppFormSession(stringResource(R.string.filters)) {
        // setSelectedPeriod runs after each period choice; the date fields below read state that
        // the view model owns.
        AppSelectField(
            appState = appState,
            viewModel = viewModel,
            items = viewModel.periodItems,
            selectedResultId = viewModel.selectedPeriod,
            label = stringResource(R.string.period),
            onAfterExecute = {
                viewModel.setSelectedPeriod()
            }
        )
        // Whether this field can be edited comes from dateInitialFieldBlock, read as a plain
        // Boolean at each composition.
        AppDateTextField(
            appState = appState,
            canChange = viewModel.dateInitialFieldBlock.value,
            stateDate = viewModel.initialDateState,
            label = stringResource(R.string.initial_date)
        )
        AppDateTextField(
            appState = appState,
            canChange = viewModel.dateFinalFieldBlock.value,
            stateDate = viewModel.finalDateState,
            label = stringResource(R.string.final_date)
        )
        // Rebuilt on every composition from the current date values, so the sale selector searches
        // with the range shown in the fields above.
        val parameters = AppSelectSaleParameters(
            initialDate = viewModel.initialDateState.value ,
            finalDate = viewModel.finalDateState.value
        )
        // selectedItem is the sale id, or the orEmpty fallback when no sale is selected; onClear
        // and the trailing lambda are the only writers of selectedSale here.
        AppSelectSaleField(
            state = appState,
            viewModel = viewModel,
            parameters = parameters,
            onClear = {
                viewModel.selectedSale = null
            },
            selectedItem = viewModel.selectedSale?.id.orEmpty(),
        ) {
            viewModel.selectedSale = it
        }


        // Unlike on the period field, onAfterExecute here clears the selected client; the trailing
        // lambda stores a picked client, and the field shows that client's name.
        AppSelectClient(
            appState,
            viewModel,
            viewModel.selectedClient?.name.orEmpty(),
            onAfterExecute = {
                viewModel.selectedClient = null
                Log.d("CLIENT_RESULT", "Client is null know")
            },
        ) {
            viewModel.selectedClient = it
            Log.d("CLIENT_RESULT", "Client name/id ${it.name}/${it.id}")
        }
        // The user selector is composed only when showOptionUser is true, and its onValidate check
        // delegates to canChangeUser.
        if(viewModel.showOptionUser){
            AppSelectAUserLocal(
                appState = appState,
                viewModel = viewModel,
                selectedUserState = viewModel.selectedUser,
                onValidate = { viewModel.canChangeUser() }
                
            )
        }
        AppDisclaimer(
            stringResource(R.string.disclaimer_payment_report_filter)
        )
    }
}
