/*
 * Builds a numeric stepper: a number text field with a plus button on its left and a minus button
 * on its right. The value is kept as text in a caller-owned MutableState<String> that every part
 * reads and writes. AppInputNumberIncrease can wrap the stepper in a Card, then passes all
 * settings to AppInputNumberIncreaseNoCard, which tracks focus and keyboard visibility and hands
 * the state to InputFieldContent to lay out the buttons and field. Typing, button taps and the
 * keyboard Done key each go through a private helper that either updates the state itself or
 * defers to a caller callback. keyboardAsState reports from the window's visible frame whether the
 * on-screen keyboard looks open.
 */
package com.galrerio.ui.components

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.extension.orZero
import com.galrerio.extension.toIntOrZeroOnlyNumbers
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.R

/**
 * Public entry point; the state passed as value is mutated in place by typing and by the buttons,
 * so the caller sees every change without a separate result. Every other parameter is forwarded
 * unchanged to AppInputNumberIncreaseNoCard.
 */
@Composable
fun AppInputNumberIncrease(
    value: MutableState<String>,
    modifier: Modifier = Modifier,
    enabledModifyText: Boolean = true,
    enabledMinus: Boolean = true,
    enabledPlus: Boolean = true,
    hidePlus: Boolean = false,
    hideMinus: Boolean = false,
    enableMinValue: Boolean = true,
    placeholder: String? = null,
    closeKeyboardAfterDone: Boolean = false,
    moveNextAfterDone: Boolean = false,
    onDone: (() -> Unit)? = null,
    minimumValue: Int = 0,
    withCard: Boolean = false,
    smallFieldInput: Boolean = false,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    onAdding: ((MutableState<String>) -> Unit)? = null,
    onRemoving: ((MutableState<String>) -> Unit)? = null,
    onAfterAdding: ((MutableState<String>) -> Unit)? = null,
    onAfterRemoving: ((MutableState<String>) -> Unit)? = null,
    onValueChange: ((MutableState<String>) -> Unit)? = null
) {
    if (withCard) {
        // The Card gets a fresh Modifier fixed to the text field's minimum height, so the caller's
        // modifier does not size the card and only styles the inner row.
        Card(
            modifier = Modifier.height(TextFieldDefaults.MinHeight),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // Inside the card, the caller's modifier gets Dimens.smallPadding added, so the row
            // sits inset from the card edges.
            AppInputNumberIncreaseNoCard(
                value,
                modifier.padding(Dimens.smallPadding),
                enabledModifyText,
                enabledMinus,
                enabledPlus,
                hidePlus,
                hideMinus,
                enableMinValue,
                placeholder,
                closeKeyboardAfterDone,
                moveNextAfterDone,
                onDone,
                minimumValue,
                smallFieldInput,
                onFocusChanged,
                onAdding,
                onRemoving,
                onAfterAdding,
                onAfterRemoving,
                onValueChange
            )
        }
    } else {
        // Without a card, the caller's modifier is passed through as is.
        AppInputNumberIncreaseNoCard(
            value,
            modifier,
            enabledModifyText,
            enabledMinus,
            enabledPlus,
            hidePlus,
            hideMinus,
            enableMinValue,
            placeholder,
            closeKeyboardAfterDone,
            moveNextAfterDone,
            onDone,
            minimumValue,
            smallFieldInput,
            onFocusChanged,
            onAdding,
            onRemoving,
            onAfterAdding,
            onAfterRemoving,
            onValueChange
        )
    }
}

@Composable
private fun AppInputNumberIncreaseNoCard(
    value: MutableState<String>,
    modifier: Modifier = Modifier,
    enabledModifyText: Boolean = true,
    enabledMinus: Boolean = true,
    enabledPlus: Boolean = true,
    hidePlus: Boolean = false,
    hideMinus: Boolean = false,
    enableMinValue: Boolean = false,
    placeholder: String? = null,
    closeKeyboardAfterDone: Boolean = false,
    moveNextAfterDone: Boolean = false,
    onDone: (() -> Unit)? = null,
    minimumValue: Int = 0,
    smallFieldInput: Boolean = false,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    onAdding: ((MutableState<String>) -> Unit)? = null,
    onRemoving: ((MutableState<String>) -> Unit)? = null,
    onAfterAdding: ((MutableState<String>) -> Unit)? = null,
    onAfterRemoving: ((MutableState<String>) -> Unit)? = null,
    onValueChange: ((MutableState<String>) -> Unit)? = null
) {
    // Records whether the field has gained focus, so later focus-loss and keyboard-close events
    // report false only after a real focus-in.
    val hadFocusBefore: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Keyed on placeholder, so a new placeholder text replaces the remembered one on
    // recomposition.
    val placeholderRemember: MutableState<String?> = remember(placeholder) {
        mutableStateOf(placeholder)
    }

    // Recomposes this stepper whenever keyboardAsState flips between Opened and Closed.
    val keyboard by keyboardAsState()

    // This check runs only when the keyboard state changes, so onFocusChanged(false) is called
    // once when the keyboard closes while hadFocusBefore is still true.
    LaunchedEffect(keyboard) {
        // hadFocusBefore is not reset here, so when the field later loses focus, onFocusOUT
        // reports false a second time.
        if (keyboard == Keyboard.Closed) {
            // Handle key board close
            if (hadFocusBefore.value) onFocusChanged?.invoke(false)
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight modifier is built in this Row's scope but is applied to the text field inside
        // InputFieldContent's own Row, with weight 2f for a small field and 3f otherwise.
        InputFieldContent(
            state = value,
            minimumValue = minimumValue,
            modifier = Modifier
                .weight(if (smallFieldInput) 2f else 3f)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Every focused event calls onFocusIN, which sets hadFocusBefore, so a
                        // later unfocused event passes the guard below.
                        onFocusIN(hadFocusBefore, onFocusChanged, value)
                    } else if (hadFocusBefore.value) {
                        // An unfocused event is ignored while hadFocusBefore is false, such as one
                        // reported before the field was ever focused, so onFocusOUT never reports
                        // a loss that had no matching gain.
                        onFocusOUT(hadFocusBefore, onFocusChanged, value)
                    }
                },
            enabledModifyText = enabledModifyText,
            enabledMinus = enabledMinus,
            enabledPlus = enabledPlus,
            hidePlus = hidePlus,
            hideMinus = hideMinus,
            placeholder = placeholderRemember.value,
            onAdding = onAdding,
            onRemoving = onRemoving,
            onDone = onDone,
            closeKeyboardAfterDone = closeKeyboardAfterDone,
            moveNextAfterDone = moveNextAfterDone,
            onAfterAdding = onAfterAdding,
            onAfterRemoving = onAfterRemoving,
            onValueChange = onValueChange
        )
    }
}

/**
 * Runs when focus leaves the field: clears the flag, notifies the caller, then writes "0" when the
 * text's orZero value is 0. It is the counterpart of onFocusIN, which blanks that zero while
 * editing.
 */
private fun onFocusOUT(
    hadFocusBefore: MutableState<Boolean>,
    onFocusChanged: ((Boolean) -> Unit)?,
    value: MutableState<String>
) {
    hadFocusBefore.value = false
    onFocusChanged?.invoke(false)
    // Example: the user focused a "0" field, which onFocusIN emptied, then left without typing;
    // the text's orZero value is 0, so "0" is shown again.
    if (value.value.orZero() == 0L) {
        value.value = "0"
    }
}

/**
 * Runs each time the field gains focus: sets the flag, notifies the caller, and clears a zero
 * value so typing does not start after a leading "0".
 */
private fun onFocusIN(
    hadFocusBefore: MutableState<Boolean>,
    onFocusChanged: ((Boolean) -> Unit)?,
    value: MutableState<String>
) {
    hadFocusBefore.value = true
    onFocusChanged?.invoke(true)
    // Example: text "0" gives orZero 0L, so the field becomes ""; text "7" is left untouched.
    if (value.value.orZero() == 0L) {
        value.value = ""
    }
}

/**
 * Lays out plus button, text field and minus button in one row, and filters typed input before it
 * reaches the state. The focus manager and keyboard controller default to the current composition
 * locals and are passed down for the Done action.
 */
@Composable
private fun InputFieldContent(
    state: MutableState<String>,
    minimumValue: Int,
    modifier: Modifier = Modifier,
    enabledModifyText: Boolean = true,
    enabledMinus: Boolean = true,
    enabledPlus: Boolean = true,
    hidePlus: Boolean = false,
    hideMinus: Boolean = false,
    placeholder: String? = null,
    manager: FocusManager = LocalFocusManager.current,
    controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    onDone: (() -> Unit)? = null,
    closeKeyboardAfterDone: Boolean = false,
    moveNextAfterDone: Boolean = false,
    maxLength: Int = 9,
    onAdding: ((MutableState<String>) -> Unit)? = null,
    onRemoving: ((MutableState<String>) -> Unit)? = null,
    onAfterAdding: ((MutableState<String>) -> Unit)? = null,
    onAfterRemoving: ((MutableState<String>) -> Unit)? = null,
    onValueChange: ((MutableState<String>) -> Unit)? = null
) {
    // Everything inside, including the text field, sees EmptyTextToolbar as LocalTextToolbar.
    CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Hidden buttons are not composed at all, so the field then takes the row space
            // without them.
            if (!hidePlus) {
                PlusOutlinedButton(enabledPlus, onAdding, state, onAfterAdding)
            }

            // The field is controlled by state.value, so a typed string rejected by the filter
            // below leaves the shown text unchanged.
            BasicInputNumberIncrease(
                state = state,
                enabled = enabledModifyText,
                modifier = modifier,
                placeholder = placeholder,
                onDone = onDone,
                closeKeyboardAfterDone = closeKeyboardAfterDone,
                moveNextAfterDone = moveNextAfterDone,
                manager = manager,
                controller = controller,
                onValueChange =
                    {
                        if (it.length <= maxLength && enabledModifyText) {
                            // Reached only for text of at most maxLength (default 9) characters
                            // while editing is enabled. A tenth character, or any typing when
                            // enabledModifyText is false, is dropped.
                            internalValueChange(onValueChange, state, it)
                        }
                    }
            )
            if (!hideMinus) {
                MinusOutlinedButton(enabledMinus, onRemoving, state, minimumValue, onAfterRemoving)
            }
        }
    }
}

/**
 * Single-line outlined field with a numeric keyboard and right-aligned text. It holds no state of
 * its own, showing state.value and sending every edit to onValueChange.
 */
@Composable
private fun BasicInputNumberIncrease(
    state: MutableState<String>,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(textAlign = TextAlign.End),
    placeholder: String? = null,
    manager: FocusManager = LocalFocusManager.current,
    controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    onDone: (() -> Unit)? = null,
    closeKeyboardAfterDone: Boolean = false,
    moveNextAfterDone: Boolean = false,
    onValueChange: ((String) -> Unit)
) {
    // Remembered so the same interaction source survives recomposition; it is only handed to the
    // field.
    val interactionSource = remember { MutableInteractionSource() }
    OutlinedTextField(
        value = state.value,
        modifier = modifier,
        enabled = enabled,
        onValueChange = onValueChange,
        textStyle = style,
        placeholder = {
            AppText(
                text = placeholder ?: "0",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End,
                fontSize = 13.sp
            )
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        keyboardActions = KeyboardActions(
            onDone = {
                onDoneAction(
                    onDone,
                    closeKeyboardAfterDone,
                    controller,
                    moveNextAfterDone,
                    manager
                )
            }
        ),
        singleLine = true,
        maxLines = 1,
        interactionSource = interactionSource
    )

}

/**
 * Handles the keyboard Done key. With an onDone callback, it runs it and then applies the optional
 * hide and move flags. Without one, it always tries to move focus down and hides the keyboard when
 * there is nowhere to go.
 */
private fun onDoneAction(
    onDone: (() -> Unit)?,
    closeKeyboardAfterDone: Boolean,
    keyboardController: SoftwareKeyboardController?,
    moveNextAfterDone: Boolean,
    focusManager: FocusManager
) {
    if (onDone != null) {
        //Override to keyboard Function
        onDone()
        // With both flags true, the keyboard is hidden first and focus is then moved down.
        if (closeKeyboardAfterDone) {
            keyboardController?.hide()
        }
        if (moveNextAfterDone) {
            // moveFocus returns false when no focusable element lies below, so the keyboard is
            // hidden instead of staying open over a field with no next target.
            val result = focusManager.moveFocus(FocusDirection.Down)
            if (!result) {
                keyboardController?.hide()
            }
        }
    } else {
        // Default path without onDone: focus always moves on, or the keyboard closes if it cannot.
        val result = focusManager.moveFocus(FocusDirection.Down)
        if (!result) {
            keyboardController?.hide()
        }
    }
}

/**
 * Applies a filtered edit to the state. With a caller onValueChange, the text is always normalised
 * through orZero before the callback sees it. Without one, only growing text is normalised, so
 * deletions stay as typed.
 */
private fun internalValueChange(
    onValueChange: ((MutableState<String>) -> Unit)?,
    value: MutableState<String>,
    it: String
) {
    if (onValueChange != null) {
        // Example: typing "05" stores the orZero result of "05" turned back to text, and the
        // callback then receives the same state object.
        value.value = it.orZero().toString()
        onValueChange.invoke(value)
    } else {
        // Growing text is stored only while the current text is shorter than 18 characters; at 18
        // or more, further characters are ignored.
        if (it.length > value.value.length) {
            if (value.value.length < 18)
                value.value = it.orZero().toString()
        } else {
            // Shorter or equal-length text is stored raw, so deleting the last digit leaves ""
            // rather than a number, and onFocusOUT later restores "0".
            value.value = it
        }
    }
}

/**
 * Plus button; taps are ignored when enabledPlus is false, and the icon then turns
 * textMaterialGray.
 */
@Composable
private fun PlusOutlinedButton(
    enabledPlus: Boolean,
    onAdding: ((MutableState<String>) -> Unit)?,
    value: MutableState<String>,
    onAfterAdding: ((MutableState<String>) -> Unit)? = null
) {
    OutlinedButton(
        onClick = {
            if (enabledPlus) {
                plusInternalAction(onAdding, value, onAfterAdding)
            }
        },
        modifier = Modifier.size(32.dp),
        border = BorderStroke(1.dp, Color.Transparent),
        contentPadding = PaddingValues(4.dp),

        ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_plus_circle),
            contentDescription = null,
            tint = if (enabledPlus) TintIcon(value, -1) else textMaterialGray
        )
    }
}

/**
 * Minus button, shared within the module; taps are ignored when enabledMinus is false, and the
 * icon tint shows whether the value is above minimumValue.
 */
@Composable
internal fun MinusOutlinedButton(
    enabledMinus: Boolean,
    onRemoving: ((MutableState<String>) -> Unit)?,
    value: MutableState<String>,
    minimumValue: Int,
    onAfterRemoving: ((MutableState<String>) -> Unit)? = null
) {
    OutlinedButton(
        onClick = {
            if (enabledMinus) {
                minusInternalAction(onRemoving, value, minimumValue, onAfterRemoving)
            }
        },
        modifier = Modifier.size(32.dp),
        colors = ButtonDefaults.outlinedButtonColors()
            .copy(
                containerColor = Color.Transparent
            ),
        border = BorderStroke(1.dp, Color.Transparent),
        contentPadding = PaddingValues(4.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_minus_circle),
            contentDescription = null,
            tint = if (enabledMinus) TintIcon(
                value,
                minimumValue
            ) else textMaterialGray
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun MinusOutlinedButtonPreview() {
    GalreRioTheme {
        // Preview with value "1" above minimum 0, so the icon renders in the primary colour.
        MinusOutlinedButton(true, null, remember { mutableStateOf("1") }, 0, null)
    }
}

/**
 * With onAdding, the caller owns the change and onAfterAdding runs right after it. Otherwise the
 * value is incremented here, and onAfterAdding runs only if an increment happened.
 */
private fun plusInternalAction(
    onAdding: ((MutableState<String>) -> Unit)?,
    value: MutableState<String>,
    onAfterAdding: ((MutableState<String>) -> Unit)? = null
) {
    if (onAdding != null) {
        //Override to external Function
        onAdding.invoke(value)
        onAfterAdding?.invoke(value)
    } else {
        // Example: "5" becomes "6"; text of 18 or more characters is left as is and onAfterAdding
        // is skipped.
        if (value.value.length < 18) {
            value.value = (value.value.orZero() + 1).toString()
            onAfterAdding?.invoke(value)
        }
    }
}

/**
 * Mirror of plusInternalAction for decrements. minimumValue is enforced only on the internal path,
 * so an onRemoving callback must apply its own lower bound.
 */
private fun minusInternalAction(
    onRemoving: ((MutableState<String>) -> Unit)?,
    value: MutableState<String>,
    minimumValue: Int,
    onAfterRemoving: ((MutableState<String>) -> Unit)? = null
) {
    if (onRemoving != null) {
        //Override to external Function
        onRemoving.invoke(value)
        onAfterRemoving?.invoke(value)
    } else {
        if (value.value.length < 18) {
            val number = value.value.orZero()
            // Example with minimumValue 0: "1" becomes "0", but a further tap on "0" changes
            // nothing and onAfterRemoving is not called.
            if (number > minimumValue) {
                value.value = (number - 1).toString()
                onAfterRemoving?.invoke(value)
            }
        }
    }
}

/**
 * Chooses the button icon colour from the text converted by toIntOrZeroOnlyNumbers: primary when
 * above minimumValue, textMaterialGray otherwise.
 */
@Composable
private fun TintIcon(state: MutableState<String>, minimumValue: Int) =
    if (state.value.toIntOrZeroOnlyNumbers() > minimumValue) MaterialTheme.colorScheme.primary else textMaterialGray

@Preview
@Composable
fun PreviewAppInputNumberIncrease() {
    // Starts with empty text, so the preview shows the "0" placeholder.
    val state = remember {
        mutableStateOf("")
    }
    GalreRioTheme {
        Surface(color = Color.White) {
            AppInputNumberIncrease(value = state)
        }
    }
}

/**
 * Returns a State that flips between Keyboard.Opened and Keyboard.Closed on each global layout
 * pass of the current view. It starts as Closed until the first pass.
 */
@Composable
fun keyboardAsState(): State<Keyboard> {
    val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
    val view = LocalView.current
    // Keyed on the view, so the listener is removed and a new one is added if LocalView changes.
    // onDispose removes it when the composable leaves, so it never outlives this composition.
    DisposableEffect(view) {
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as open when the hidden strip at the bottom exceeds 15% of the
            // root height. Example: height 2000 with rect.bottom 1400 leaves 600 > 300, so Opened;
            // rect.bottom 1900 leaves 100, so Closed.
            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                Keyboard.Opened
            } else {
                Keyboard.Closed
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }
    return keyboardState
}
