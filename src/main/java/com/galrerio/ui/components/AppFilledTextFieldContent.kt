/*
 * Bundles every argument of a filled text field into an object that is itself a composable
 * function, so it can go anywhere a `@Composable () -> Unit` is expected. Construction captures
 * the arguments once, and each invoke renders by passing them unchanged to AppFilledTextFieldImpl.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Arguments are forwarded by position, so this order must match AppFilledTextFieldImpl's
 * parameters. enabled, readOnly and isError are all Boolean, and the four slot lambdas share one
 * type, so swapping two of them would still compile but send values to the wrong place.
 */
private class AppFilledTextFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val isError: Boolean,
    private val textStyle: TextStyle,
    private val label: @Composable (() -> Unit),
    private val placeholder: @Composable (() -> Unit),
    private val leadingIcon: @Composable (() -> Unit),
    private val trailingIcon: @Composable (() -> Unit),
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val isFocusable: Boolean,
    private val maxLines: Int,
    private val interactionSource: MutableInteractionSource,
    private val shape: Shape,
    private val colors: TextFieldColors
) : @Composable () -> Unit {
    /**
     * value is a String fixed at construction, so this instance keeps showing that text; showing
     * new text needs a new instance.
     */
    @Composable
    override fun invoke() {
        AppFilledTextFieldImpl(
            value,
            onValueChange,
            modifier,
            enabled,
            readOnly,
            isError,
            textStyle,
            label,
            placeholder,
            leadingIcon,
            trailingIcon,
            singleLine,
            visualTransformation,
            keyboardOptions,
            keyboardActions,
            isFocusable,
            maxLines,
            interactionSource,
            shape,
            colors
        )
    }
}
