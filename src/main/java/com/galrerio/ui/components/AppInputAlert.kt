/*
 * Two dialogs read input and hand it back through callbacks. AppInputAlert keeps a plain string in
 * the caller's state, while AppInputAlertWithCancel holds its own field states and turns what was
 * typed into a Double. Each dialog is composed only while its open state is true, and each clears
 * that state itself before running the caller's action.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.galrerio.R

/**
 * Dialog asking for one text; OK passes the typed text to confirmOptionNegative (the text also
 * stays in inputAlertResultState), Cancel only closes it.
 */
@Composable
fun AppInputAlert(
    showInputAlertState: MutableState<Boolean>,
    inputAlertResultState: MutableState<String>,
    title: String? = null,
    confirmOptionNegative: (String) -> Unit,
) {
    // Returning early keeps the dialog out of composition until the caller sets the flag. The
    // typed text is not cleared, so it shows again the next time the dialog opens.
    if (!showInputAlertState.value) return
    AlertDialog(
        onDismissRequest = { showInputAlertState.value = false },
        title = title?.let { { Text(it) } },
        text = { AppTextField(value = inputAlertResultState, modifier = Modifier.fillMaxWidth()) },
        confirmButton = {
            Row {
                // Cancel only clears the open flag; whatever was typed stays in
                // inputAlertResultState.
                AppAlertButton(
                    onClick = { showInputAlertState.value = false },
                    label = stringResource(R.string.alert_cancel_button)
                )
                // The callback receives the text as typed, with no trimming and no check for an
                // empty value.
                AppAlertButton(
                    onClick = {
                        showInputAlertState.value = false
                        confirmOptionNegative(inputAlertResultState.value)
                    },
                    label = stringResource(R.string.alert_button_ok)
                )
            }
        }
    )
}

/**
 * Dialog asking for a value of the given AlertFieldType (money, percentage, number or text) with
 * OK and Cancel. OK closes it and passes the value as a Double (0.0 when nothing valid was
 * typed); Cancel and a dismiss close it and run the cancel action. Callers name the open state,
 * the title, the type and the actions in several ways; the first one given is used.
 */
@Composable
fun AppInputAlertWithCancel(
    openConfirmationState: MutableState<Boolean>? = null,
    title: String = "",
    type: AlertFieldType? = null,
    onDismiss: (() -> Unit)? = null,
    onOk: ((Double) -> Unit)? = null,
    isVisible: MutableState<Boolean>? = null,
    open: MutableState<Boolean>? = null,
    headerText: String? = null,
    alertType: AlertFieldType? = null,
    fieldType: AlertFieldType? = null,
    cancel: (() -> Unit)? = null,
    ok: ((Double) -> Unit)? = null,
) {
    // With no open state given there is nothing to show or close, so nothing is composed.
    val openState = openConfirmationState ?: isVisible ?: open ?: return
    if (!openState.value) return
    // When no type is given, the dialog asks for plain text.
    val kind = type ?: alertType ?: fieldType ?: AlertFieldType.PLAIN_TEXT
    val cancelAction = onDismiss ?: cancel
    val okAction = onOk ?: ok
    // These states leave composition with the dialog, and close() also resets them, so each
    // opening starts with empty fields.
    val moneyState = remember { mutableStateOf(TextFieldValue("")) }
    val moneyValue = remember { mutableStateOf<Double?>(null) }
    val textState = remember { mutableStateOf("") }
    // close() runs before either action, so each action sees the dialog already closed. On OK the
    // result is read before close() empties the fields.
    val close: () -> Unit = {
        openState.value = false
        moneyState.value = TextFieldValue("")
        moneyValue.value = null
        textState.value = ""
    }
    AlertDialog(
        onDismissRequest = {
            close()
            cancelAction?.invoke()
        },
        title = { Text(headerText ?: title) },
        text = {
            when (kind) {
                // The money value comes from onResultDouble, not from the typed text, so
                // moneyValue stays null until the money field reports a number.
                AlertFieldType.MONETARY -> AppCustomMoneyField(
                    valueState = moneyState,
                    modifier = Modifier.fillMaxWidth(),
                    onResultDouble = { moneyValue.value = it }
                )
                // Percentage and number both write into textState. A percentage is returned as
                // typed, e.g. 12,5 gives 12.5, not 0.125.
                AlertFieldType.PERCENTAGE -> AppNumberTextField(
                    value = textState,
                    modifier = Modifier.fillMaxWidth(),
                    label = "%",
                    keyboardType = androidx.compose.ui.text.input.KeyboardType.Decimal
                )
                AlertFieldType.NUMERIC -> AppNumberTextField(value = textState, modifier = Modifier.fillMaxWidth())
                // Plain text is also parsed as a number on OK, so non-numeric text ends as 0.0.
                AlertFieldType.PLAIN_TEXT -> AppTextField(value = textState, modifier = Modifier.fillMaxWidth())
            }
        },
        confirmButton = {
            Row {
                AppAlertButton(
                    onClick = {
                        close()
                        cancelAction?.invoke()
                    },
                    label = stringResource(R.string.alert_cancel_button)
                )
                // Commas become dots before parsing: "3,75" gives 3.75, while "abc" or an empty
                // field gives 0.0, the same as a typed zero.
                AppAlertButton(
                    onClick = {
                        val result = if (kind == AlertFieldType.MONETARY) moneyValue.value ?: 0.0
                        else textState.value.replace(',', '.').toDoubleOrNull() ?: 0.0
                        close()
                        okAction?.invoke(result)
                    },
                    label = stringResource(R.string.alert_button_ok)
                )
            }
        }
    )
}
