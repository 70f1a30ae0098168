/*
 * Captures the arguments of a percent input and, when invoked as a composable, passes them
 * unchanged and in order to PercentOutlinedTextField. The field's text arrives twice: as the
 * shared valueState object and as a plain value string fixed at construction.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign

private class PercentOutlinedTextFieldContent(
    private val valueState: MutableState<String>,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val value: String,
    private val label: String,
    private val maxLength: Int,
    private val textAlign: TextAlign?,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val readOnly: Boolean,
    private val leadingIcon: @Composable (() -> Unit),
    private val onValueChange: (String) -> Unit,
    private val onFocusChanged: (Boolean) -> Unit,
    private val onOkAction: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // value and label are both String, and onFocusChanged comes before onOkAction; because
        // forwarding is positional, this order must stay as it is.
        PercentOutlinedTextField(
            valueState,
            modifier,
            enabled,
            value,
            label,
            maxLength,
            textAlign,
            focusManager,
            keyboardController,
            readOnly,
            leadingIcon,
            onValueChange,
            onFocusChanged,
            onOkAction
        )
    }
}
