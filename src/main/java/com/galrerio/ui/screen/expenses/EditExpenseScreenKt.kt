/*
 * Builds the Compose form for editing one expense, binding each input to a state holder exposed by
 * EditExpenseViewModel, so the view model keeps the values and the screen holds none of its own. A
 * yes/no alert is declared ahead of the form and is tied to viewModel.deleteDialogState;
 * confirming it calls viewModel.deleteTestingServer with the app state. The form is a scrolling
 * column of four titled sections: basic details, expense type with a help button, a
 * profit-calculation switch, and notes.
 */
@file:JvmName("EditExpenseScreenKt")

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
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.viewmodels.EditExpenseViewModel

@Composable
fun EditExpenseScreen(appState: AppState, viewModel: EditExpenseViewModel) {

    // The alert is composed on every pass together with the form, and onYes forwards appState so
    // the view model's delete call receives it.
    AlertYesNo(
        message = stringResource(R.string.expenses_delete_message),
        state = viewModel.deleteDialogState,
        title = stringResource(R.string.warning),
        onYes = { viewModel.deleteTestingServer(appState) }
    )

    AppDisposableEffect(viewModel, appState)

    AppColumnScroll {

        AppFormSession(title = stringResource(R.string.about)) {
            // maxCharacters = 30 caps the description at 30 characters.
            AppTextField(
                state = viewModel.txtName,
                label = stringResource(R.string.description),
                maxCharacters = 30
            )

            AppDateTextField(
                appState = appState,
                dateField = viewModel.dateField,
                label = stringResource(R.string.pay_day)
            )

            AppMoneyTextField(
                state = viewModel.txtPrice,
                label = stringResource(R.string.value),
                modifier = Modifier.fillMaxWidth()
            )

            AppSwitchButton(
                description = stringResource(R.string.paid),
                checkedState = viewModel.swPaid)
        }

        AppFormSession(title = stringResource(R.string.type)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weights 7f and 1f split the row's width between the select field and the
                // help button, so the field gets 7/8 and the button 1/8, for example 280dp and
                // 40dp of a 320dp row.
                AppSelectField(
                    appState = appState,
                    viewModel = viewModel,
                    items = viewModel.listTypes,
                    selectedResultId = viewModel.typeSelected,
                    modifier = Modifier.weight(weight = 7f),
                    label = stringResource(R.string.enter_the_type_of_expense)
                )
                AppButtonQuestion(modifier = Modifier.weight(weight = 1f)) {
                    // The help text comes from appState.stringFromResources rather than
                    // stringResource because stringResource is composable and cannot be called
                    // inside this click lambda.
                    viewModel.setMsgHelp(
                        appState.stringFromResources(id = R.string.help_register_new_expenses_types_message)
                    )
                }
            }

            AppDisclaimer(text = stringResource(R.string.type_expense_organize_your_reports))
        }

        AppFormSession(title = stringResource(R.string.accounting_profit_calculations)) {

            AppSwitchButton(
                description = stringResource(R.string.remove_calculations),
                checkedState = viewModel.swRemove
            )

            // The disclaimer is shown unconditionally, whatever the state of swRemove.
            AppDisclaimer(text = stringResource(R.string.expense_calc_profit_disclaimer))
        }

        AppFormSession(
            title = stringResource(R.string.notes),
        ) {
            // Unlike the description field, no maxCharacters argument is passed for the note.
            AppTextArea(state = viewModel.txtNote)
            AppDisclaimer(text = stringResource(R.string.information_about_expense_disclaimer))
        }
    }
}
