/*
 * Wraps NumericOutlinedTextField in a composable function object and forwards every captured
 * argument in the same order. AppNumberTextFieldContent fills exactly one of label or placeholder
 * from strings, but this class takes both slots as nullable composables. The creator can therefore
 * set both, one or neither.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign

private class NumericOutlinedTextFieldContent(
    private val enabled: Boolean,
    private val textAlign: TextAlign?,
    private val valueState: MutableState<String>,
    private val setZeroForEmptyValue: Boolean,
    private val maxLength: Int,
    private val onValueChange: (String) -> Unit,
    private val placeholder: @Composable (() -> Unit)?,
    private val label: @Composable (() -> Unit)?,
    private val onOkAction: () -> Unit,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val leadingIcon: @Composable (() -> Unit),
    private val modifier: Modifier,
    private val onFocusChanged: (Boolean) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // placeholder and label share one nullable composable type and sit side by side, so
        // swapping them here would still compile.
        NumericOutlinedTextField(
            enabled,
            textAlign,
            valueState,
            setZeroForEmptyValue,
            maxLength,
            onValueChange,
            placeholder,
            label,
            onOkAction,
            focusManager,
            keyboardController,
            leadingIcon,
            modifier,
            onFocusChanged
        )
    }
}
