/*
 * Compose screen for editing a payment type: a name field, an automatic-expenses switch, a choice
 * between percent, value or both with matching input fields, and a delete button behind a yes/no
 * dialog. Every input reads and writes mutable state held on the view model. The selected type in
 * viewModel.swType decides, on each composition, which amount fields are shown, clears the hidden
 * one and sets the bottom disclaimer. Deleting goes through viewModel.showDeleteDialog, and
 * confirming calls deleteTestingServer with appState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.R
import com.galrerio.enums.EnumTypeExpensePayment
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppTextField
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.EditTypePaymentModelView

/**
 * No save action is started from this function; edits land directly in the view model's state
 * objects passed to each field.
 */
@Composable
fun EditTypePaymentScreen(
    appState: AppState,
    viewModel: EditTypePaymentModelView
) {
    // start constructor viewState

    AppDisposableEffect(viewModel, appState)

    // end constructor viewState

    // start viewState models (show dialogs and loading)
    AppLoadingBlockingDialog(stringResource(R.string.please_wait_a_little), state = viewModel.showLoadingState)

    // Visibility is driven by viewModel.dialogDeleteState; the danger button below calls
    // showDeleteDialog, and only the OK press runs deleteTestingServer.
    AlertYesNo(
        messageDialog = stringResource(R.string.edit_payment_delete_alert_message),
        onOpenDialog = viewModel.dialogDeleteState,
        onOKPress = { viewModel.deleteTestingServer(appState) }
    )
    // end viewState models

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Called with empty parentheses, so unlike the other sections no title string is passed.
        AppFormSession(){
            AppTextField(
                mutableStateField = viewModel.txtName,
                label = stringResource(R.string.edit_payment_name),
            )
        }

        AppFormSession(
            stringResource(R.string.edit_payment_expenses_title)
        ) {
            AppSwitchButton(
                description = stringResource(R.string.edit_payment_expenses_sw_expenses),
                checkedState = viewModel.swAutomatically ,
                modifier = Modifier.fillMaxWidth()
            )
            AppDisclaimer(disclaimer = stringResource(R.string.edit_payment_expenses_sw_expenses_disclaimer))
        }

        // These flags and the disclaimer start off false and empty, so the first composition shows
        // no amount field. The when block at the end then sets them, and that state write brings a
        // recomposition with the right fields.
        val enablePercent = remember { mutableStateOf(false) }
        val enableValue = remember { mutableStateOf(false) }
        val disclaimerBottom = remember { mutableStateOf("") }

        AppFormSession(
            stringResource(R.string.edit_payment_type)
        ) {
            AppSelectOneMenu(
                idOptionState = viewModel.swType,
                listItem = listOf(
                    SelectOneMenuItem(
                        EnumTypeExpensePayment.PERCENT.idEnum,
                        stringResource(R.string.edit_payment_percent)
                    ),
                    SelectOneMenuItem(
                        EnumTypeExpensePayment.VALUE.idEnum,
                        stringResource(R.string.edit_payment_value)
                    ),
                    SelectOneMenuItem(
                        EnumTypeExpensePayment.BOTH.idEnum,
                        stringResource(R.string.edit_payment_both)
                    ),

                )
            )
            // The field is only composed while the flag is true, so the enable argument it gets is
            // always true.
            if (enablePercent.value){
                AppPercentTextField(
                    mutableStateField = viewModel.txtPercent,
                    enable = enablePercent.value,
                    label = stringResource(R.string.edit_payment_expense_percent),
                    modifier =Modifier.fillMaxWidth()

                )
            }
            if (enableValue.value){
                AppMoneyTextField(
                    mutableStateField = viewModel.txtExpenseValue,
                    enable = enableValue.value,
                    label = stringResource(R.string.edit_payment_expense_value),
                    modifier =Modifier.fillMaxWidth()
                )
            }
            // The text comes from the when block below and stays empty until swType holds one of
            // the three known ids.
            AppDisclaimer(disclaimer = disclaimerBottom.value)
        }

        AppButton(
            text = stringResource(R.string.edit_payment_delete_button),
            type = TypeButtonEnum.DANGER,
            onClick = { viewModel.showDeleteDialog() }
        )



        // Runs on every composition and writes remembered state and view-model fields during
        // composition. For example, choosing VALUE sets enablePercent false and enableValue true,
        // empties txtPercent and picks the value disclaimer. An id matching none of the three
        // branches leaves the flags and disclaimer at their last values.
        when (viewModel.swType.value){
            EnumTypeExpensePayment.PERCENT.idEnum -> {
                enablePercent.value = true
                enableValue.value = false
                // Emptying the hidden money field keeps an old amount from staying in the view
                // model after a switch to percent only.
                viewModel.txtExpenseValue.value = TextFieldValue("")
                disclaimerBottom.value = stringResource(R.string.edit_payment_percent_disclaimer)
            }
            EnumTypeExpensePayment.VALUE.idEnum -> {
                enablePercent.value = false
                enableValue.value = true
                // Likewise the percent text is emptied when only a fixed value applies.
                viewModel.txtPercent.value = TextFieldValue("")
                disclaimerBottom.value = stringResource(R.string.edit_payment_value_disclaimer)
            }
            // Neither field is cleared here, so values typed under an earlier choice are kept when
            // switching to both.
            EnumTypeExpensePayment.BOTH.idEnum -> {
                enablePercent.value = true
                enableValue.value = true
                disclaimerBottom.value = stringResource(R.string.edit_payment_both_disclaimer)
            }
        }


    }



    }
