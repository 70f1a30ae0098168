/*
 * Wraps a percent text field in a class whose invoke() renders it through PercentTextFieldContent
 * and adds focus tracking. Focus events from the modifier go to a remembered callback. That
 * callback updates the shared hadFocusBefore state and passes true or false to the optional
 * onFocusChanged listener. A non-null label fills the label slot. Otherwise the next slot gets
 * initialText or placeholder.
 */
package com.galrerio.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.TextFieldValue

internal class AppPercentTextFieldLambda(
    private val modifier: Modifier,
    private val onFocusChanged: ((Boolean) -> Unit)?,
    private val label: String?,
    private val enabled: Boolean,
    private val valueState: MutableState<TextFieldValue>,
    private val leadingIcon: @Composable (() -> Unit),
    private val isReadyOnly: Boolean,
    private val isToUseDisabledColor: Boolean,
    private val hadFocusBefore: MutableState<Boolean>,
    private val initialText: String?,
    private val placeholder: String?
) {
  @Composable
  operator fun invoke() {
    // Reports focus gained, and focus lost only once it had been gained before
    val focusCallback: (FocusState) -> Unit = remember(this.onFocusChanged) {
      { state: FocusState ->
        val isFocused: Boolean = state.isFocused
        if (isFocused) {
          hadFocusBefore.value = true
          if (onFocusChanged != null) {
            onFocusChanged.invoke(true)
          }
        } else if (hadFocusBefore.value) {
          // Clearing the flag means a repeated focus loss with no new gain reports nothing: gain
          // sends true, loss sends false, and a second loss sends nothing.
          hadFocusBefore.value = false
          if (onFocusChanged != null) {
            onFocusChanged.invoke(false)
          }
        }
      }
    }

    // The focus listener is chained after the caller's own modifier, so those modifiers still
    // apply.
    val focusModifier: Modifier = this.modifier.onFocusChanged(focusCallback)
    if (this.label != null) {
      PercentTextFieldContent(this.enabled, this.valueState, {
        Text(this.label)
      }, null, this.leadingIcon, this.isReadyOnly, this.isToUseDisabledColor, focusModifier)
    } else {
      PercentTextFieldContent(this.enabled, this.valueState, null, {
        // initialText takes priority over placeholder, and an empty string is shown when both are
        // null.
        Text(this.initialText ?: this.placeholder.orEmpty())
      }, this.leadingIcon, this.isReadyOnly, this.isToUseDisabledColor, focusModifier)
    }
  }
}
