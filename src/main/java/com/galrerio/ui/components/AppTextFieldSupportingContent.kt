/*
 * Captures the arguments of a text field that has supporting text and a suffix, then renders it on
 * invoke by passing them in order to AppTextFieldSupportingImpl. It takes both a MutableState
 * valueState and a separate plain value string.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

private class AppTextFieldSupportingContent(
    private val valueState: MutableState<String>,
    private val enabled: Boolean,
    private val value: String,
    private val label: String,
    private val supportingText: String,
    private val trailingIcon: @Composable (() -> Unit),
    private val modifier: Modifier,
    private val suffix: String,
    private val readOnly: Boolean,
    private val isError: Boolean,
    private val onValueChange: (String) -> Unit
) : @Composable () -> Unit {


    @Composable
    override fun invoke() {
        // label, supportingText and suffix are all String and are passed by position, so their
        // order must match the Impl's parameters.
        AppTextFieldSupportingImpl(
            valueState,
            enabled,
            value,
            label,
            supportingText,
            trailingIcon,
            modifier,
            suffix,
            readOnly,
            isError,
            onValueChange,
        )
    }

}
