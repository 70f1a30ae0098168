/*
 * Picks one of two setups of NumericOutlinedTextField from a nullable label and exposes that
 * choice as a composable function object. Every invoke passes the captured fields through, and the
 * two setups differ only in whether the label slot or the placeholder slot is filled.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign

private class AppNumberTextFieldContent(
    private val label: String?,
    private val enabled: Boolean,
    private val textAlign: TextAlign?,
    private val valueState: MutableState<String>,
    private val setZeroForEmptyValue: Boolean,
    private val maxLength: Int,
    private val onValueChange: (String) -> Unit,
    private val onOkAction: () -> Unit,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val leadingIcon: @Composable (() -> Unit),
    private val modifier: Modifier,
    private val onFocusChanged: (Boolean) -> Unit,
    private val placeholder: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A given label replaces the placeholder
        if (label != null)
            // The named placeholder and label arguments sit in their own positions, which lets the
            // arguments after them stay positional. The placeholder string is dropped on this
            // branch: a label of "Amount" shows that label and no placeholder.
            NumericOutlinedTextField(
                enabled,
                textAlign,
                valueState,
                setZeroForEmptyValue,
                maxLength,
                onValueChange,
                placeholder = null,
                label = { label.DefaultLabel() },
                onOkAction,
                focusManager,
                keyboardController,
                leadingIcon,
                modifier,
                onFocusChanged,
            )
        else {
            // With a null label, the placeholder string is drawn through DefaultPlaceholder using
            // the input's textAlign, and the label slot gets null.
            NumericOutlinedTextField(
                enabled,
                textAlign,
                valueState,
                setZeroForEmptyValue,
                maxLength,
                onValueChange,
                placeholder = { placeholder.DefaultPlaceholder(textAlign) },
                label = null,
                onOkAction,
                focusManager,
                keyboardController,
                leadingIcon,
                modifier,
                onFocusChanged,
            )
        }

    }
}
