/*
 * Stores the arguments of a plain text field and, when invoked as a composable, renders by handing
 * them unchanged to AppTextFieldImpl. Its parameters match AppTextFieldBorderedContent except that
 * a borderColor takes the place of the borderModifier. The MutableState object the creator passes
 * in reaches the Impl itself.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp

/**
 * Arguments are forwarded by position, so this order must follow AppTextFieldImpl. containerColor,
 * borderColor and cursorColor are all Color, and label and placeholder are both String, so a swap
 * within either group compiles without warning.
 */
private class AppTextFieldContent(
    private val valueState: MutableState<String>,
    private val label: String,
    private val minWidth: Dp?,
    private val leadingIcon: @Composable (() -> Unit),
    private val trailingIcon: @Composable (() -> Unit),
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val maxLines: Int,
    private val singleLine: Boolean,
    private val keyboardOptions: KeyboardOptions,
    private val onOkAction: () -> Unit,
    private val placeholder: String,
    private val containerColor: Color,
    private val borderColor: Color,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val keyboardActions: KeyboardActions,
    private val visualTransformation: VisualTransformation,
    private val cursorColor: Color,
    private val textStyle: TextStyle,
    private val isError: Boolean,
    private val onValueChange: (String) -> Unit,
    private val onFocusChanged: (Boolean) -> Unit,
) : @Composable () -> Unit {

    /**
     * Every call reuses the values captured at construction, so changing any argument other than
     * the state's content means building a new instance.
     */
    @Composable
    override fun invoke() {
        AppTextFieldImpl(
            valueState,
            label,
            minWidth,
            leadingIcon,
            trailingIcon,
            modifier,
            enabled,
            readOnly,
            maxLines,
            singleLine,
            keyboardOptions,
            onOkAction,
            placeholder,
            containerColor,
            borderColor,
            focusManager,
            keyboardController,
            keyboardActions,
            visualTransformation,
            cursorColor,
            textStyle,
            isError,
            onValueChange,
            onFocusChanged
        )
    }
}
