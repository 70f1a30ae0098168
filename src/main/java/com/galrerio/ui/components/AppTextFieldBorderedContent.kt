/*
 * Holds every argument of a bordered text field and acts as a composable function that renders it
 * by passing them unchanged to AppTextFieldBorderedImpl. Unlike AppTextFieldContent, it carries a
 * separate borderModifier where that class has a borderColor. The valueState reference is
 * forwarded as is, so the Impl receives the same MutableState object the creator holds.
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
 * Forwarding is positional, so this list must keep the Impl's parameter order. modifier and
 * borderModifier are both Modifier, label and placeholder are both String, and containerColor and
 * cursorColor are both Color, so swapping either member of a pair still compiles.
 */
private class AppTextFieldBorderedContent(
    private val valueState: MutableState<String>,
    private val label: String,
    private val minWidth: Dp?,
    private val leadingIcon: @Composable (() -> Unit),
    private val trailingIcon: @Composable (() -> Unit),
    private val modifier: Modifier,
    private val borderModifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val maxLines: Int,
    private val singleLine: Boolean,
    private val keyboardOptions: KeyboardOptions,
    private val onOkAction: () -> Unit,
    private val placeholder: String,
    private val containerColor: Color,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val keyboardActions: KeyboardActions,
    private val visualTransformation: VisualTransformation,
    private val cursorColor: Color,
    private val textStyle: TextStyle,
    private val isError: Boolean,
    private val onValueChange: (String) -> Unit,
    private val onFocusChanged: (Boolean) -> Unit,
): @Composable () -> Unit {

    /**
     * Nothing is computed here; each invoke calls the Impl with the same values captured at
     * construction.
     */
    @Composable
    override fun invoke() {
        AppTextFieldBorderedImpl(
            valueState,
            label,
            minWidth,
            leadingIcon,
            trailingIcon,
            modifier,
            borderModifier,
            enabled,
            readOnly,
            maxLines,
            singleLine,
            keyboardOptions,
            onOkAction,
            placeholder,
            containerColor,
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
