/*
 * Shows a date from one of many caller-named states in a read-only outlined field and edits it
 * through ShowDatePicker. A local pickerDate holds the date the picker opens on, and showPicker
 * decides whether the picker is drawn. A press on the field and a click on it both set these two
 * states. The picked LocalDateTime is turned into a Date in the system zone and written back to
 * the caller's state before the change callbacks run.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.galrerio.R
import com.galrerio.util.DateUtil
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * Read-only field showing a date; a tap (while enabled) opens the date picker and the picked date
 * is written to the state. Callers name the date state, the label and the enabled flag in many
 * ways; each group below holds one role and the first one given is used (the report screens pass
 * their dateInitialFieldBlock/dateFinalFieldBlock flag, which is true when the period is
 * INFORMED, i.e. when the date can be typed). onChange and onDateTimeChange receive the picked
 * date.
 */
@Composable
fun <T : Date?> AppDateTextField(
    appState: AppState,
    enabled: Boolean = true,
    state: MutableState<T>? = null,
    label: String = "",
    modifier: Modifier = Modifier,
    // date state
    dateState: MutableState<T>? = null,
    selectedDate: MutableState<T>? = null,
    dateFieldState: MutableState<T>? = null,
    value: MutableState<T>? = null,
    dateField: MutableState<T>? = null,
    initialDate: MutableState<T>? = null,
    initialDateState: MutableState<T>? = null,
    stateDate: MutableState<T>? = null,
    date: MutableState<T>? = null,
    nameField: MutableState<T>? = null,
    parameterValue: MutableState<T>? = null,
    viewModel: MutableState<T>? = null,
    // label
    hint: String? = null,
    placeholderText: String? = null,
    placeHolder: String? = null,
    placeholder: String? = null,
    field: String? = null,
    labelField: String? = null,
    // enabled
    enable: Boolean = true,
    block: Boolean = true,
    blockField: Boolean = true,
    fieldByBlock: Boolean = true,
    hiddenField: Boolean = true,
    focusableBlocked: Boolean = true,
    blockDateInitialValue: Boolean = true,
    canChange: Boolean = true,
    validationState: Boolean = true,
    isEditable: Boolean = true,
    blockEdit: Boolean = true,
    countSelectableDays: Boolean = true,
    enbViewButtonSelect: Boolean = true,
    isError: Boolean = false,
    showTime: Boolean = false,
    onChange: ((LocalDateTime) -> Unit)? = null,
    onDateTimeChange: ((LocalDateTime) -> Unit)? = null,
) {
    // The date states are tried in this order and the first non-null one is used. When all are
    // null the function returns before composing anything, so the field needs at least one state
    // to appear.
    val shownState: MutableState<T> = listOf(
        state, dateState, selectedDate, dateFieldState, value, dateField, initialDate,
        initialDateState, stateDate, date, nameField, parameterValue, viewModel
    ).firstOrNull { it != null } ?: return
    // Every flag defaults to true, so a single false among them (e.g. blockEdit = false) disables
    // the field and stops both the press handler and the click from opening the picker.
    val isEnabled = enabled && enable && block && blockField && fieldByBlock && hiddenField &&
        focusableBlocked && blockDateInitialValue && canChange && validationState && isEditable &&
        blockEdit && countSelectableDays && enbViewButtonSelect
    // Null and empty labels are skipped; when all are empty, labelShown is empty and the field is
    // drawn without a label.
    val labelShown = listOf(label, hint, placeholderText, placeHolder, placeholder, field, labelField)
        .firstOrNull { !it.isNullOrEmpty() }.orEmpty()
    val showPicker = remember { mutableStateOf(false) }
    // This initial value is taken only once, with the current moment standing in for a null date;
    // it is refreshed each time the picker opens.
    val pickerDate = remember { mutableStateOf(shownState.value ?: Date()) }
    val interactionSource = remember { MutableInteractionSource() }

    // The field is read-only: a press on it opens the picker.
    LaunchedEffect(interactionSource, isEnabled) {
        // The effect restarts when isEnabled changes, so the flag read here is the current one.
        // Only a finished press (Release) opens the picker, not the first touch.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release && isEnabled) {
                // The picker is re-seeded with the field's current date, which may have changed
                // since pickerDate was first remembered.
                pickerDate.value = shownState.value ?: Date()
                showPicker.value = true
            }
        }
    }

    // showTime chooses the date-with-hour format over the date-only one. onValueChange ignores
    // typing because only the picker changes the value.
    OutlinedTextField(
        value = if (showTime) DateUtil.formatDateShowTextFieldWithHour(shownState.value)
        else DateUtil.formatDateShowTextField(shownState.value),
        onValueChange = {},
        modifier = modifier.clickable(enabled = isEnabled) {
            // This opens the picker the same way as the press handler, for clicks handled by the
            // modifier.
            pickerDate.value = shownState.value ?: Date()
            showPicker.value = true
        },
        enabled = isEnabled,
        readOnly = true,
        label = if (labelShown.isNotEmpty()) ({ labelShown.DefaultLabel() }) else null,
        trailingIcon = { Icon(painterResource(R.drawable.icon_calendar), contentDescription = null) },
        isError = isError,
        singleLine = true,
        interactionSource = interactionSource
    )

    ShowDatePicker(
        appState = appState,
        dateState = pickerDate,
        show = showPicker,
        onDateSelected = { picked ->
            picked?.let {
                // The picked LocalDateTime is read in the device's default zone, so the stored
                // Date shows the same wall-clock time the user picked.
                val newDate = Date.from(it.atZone(ZoneId.systemDefault()).toInstant())
                // T is bounded by Date?, so the new Date is stored as the caller's type without a
                // runtime check.
                @Suppress("UNCHECKED_CAST")
                shownState.value = newDate as T
                // Both callbacks receive the same LocalDateTime. A null pick writes nothing and
                // only closes the picker.
                onChange?.invoke(it)
                onDateTimeChange?.invoke(it)
            }
            showPicker.value = false
        },
        onDismiss = {}
    )
}
