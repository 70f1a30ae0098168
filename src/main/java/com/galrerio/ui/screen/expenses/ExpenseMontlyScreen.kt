/*
 * Builds the edit form for a single monthly expense, with every input bound straight to a field of
 * ExpenseMontlyViewModel. The screen keeps no local state, so all edits live in the view model:
 * name, pay day, price, type, the profit-calculation switch and the note. A yes/no alert is driven
 * by the view model's deleteDialogState and calls deleteTestingServer with appState when
 * confirmed. AppDisposableEffect receives the same view model and app state.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppButtonQuestion
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppSelectFieldForResult
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.viewmodels.ExpenseMontlyViewModel

@Composable
fun ExpenseMontlyScreen(
    appState: AppState,
    viewModel: ExpenseMontlyViewModel
) {
// Dialogs
    AlertYesNo(msg = stringResource(R.string.expenses_delete_message),
        dialog = viewModel.deleteDialogState,
        response = {viewModel.deleteTestingServer(appState)})

        // The effect gets the same view model and app state as the alert above.
        AppDisposableEffect(viewModel = viewModel, appState = appState)

    AppColumnScroll() {
        AppFormSession(title = stringResource(R.string.about)) {
            // maxChar limits the description to 30 characters.
            AppTextField(
                value = viewModel.txtName,
                label = stringResource(R.string.description),
                maxChar = 30
            )
            // countChar = 2 caps the pay day at two digits, such as 31. Nothing in this screen
            // rejects a two-digit value such as 45.
            AppNumberTextField(value = viewModel.txtDay, modifier = Modifier.fillMaxWidth(), label = stringResource(R.string.pay_day), countChar = 2 )
            AppMoneyTextField(value = viewModel.txtPrice, label = stringResource(R.string.value), modifier = Modifier.fillMaxWidth())
        }

        AppFormSession(title = stringResource(R.string.type), content = {
            Row (modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically ) {
                // The selector and the help button split the row by weights 7 and 1. The selector
                // gets 7/8 of the width, for example 280dp of a 320dp row.
                AppSelectFieldForResult(
                    appState = appState,
                    selected = viewModel.typeSelected,
                    items = viewModel.listTypes,
                    dynamicKey = viewModel.dynamicKeyForResultType,
                    modifier = Modifier.weight(7f),
                    label = stringResource(R.string.enter_the_type_of_expense)
                )
                // The click lambda is not composable, so it cannot call stringResource. It loads
                // the help text through appState.stringFromResources instead.
                AppButtonQuestion(modifier = Modifier
                    .weight(1f)) { viewModel.setMsgHelp(appState.stringFromResources(R.string.help_register_new_expenses_types_message2)) }
            }
            AppDisclaimer(stringResource(R.string.type_expense_organize_your_reports))
        })
        // The switch state is held in swRemove and is labelled as removing this expense from the
        // profit calculations.
        AppFormSession(title = stringResource(R.string.accounting_profit_calculations), content = {
                AppSwitchButton(description = stringResource(R.string.remove_calculations), checkedState = viewModel.swRemove)
            AppDisclaimer(stringResource(R.string.expense_calc_profit_disclaimer))
        })
        AppFormSession(title=stringResource(R.string.notes)) {
            // Unlike the description field, the note area sets no maxChar here.
            AppTextArea(value = viewModel.txtNote)
            AppDisclaimer(stringResource(R.string.information_about_expense_disclaimer))
        }
    }
}
