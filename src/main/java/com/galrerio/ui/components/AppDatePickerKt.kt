/*
 * Compose dialogs for picking a date and a time of day, plus a helper that lists years as strings.
 * ShowDatePicker and AppTimePikerDialog show their dialogs only while a caller-owned
 * MutableState<Boolean> is true, and their dismiss or confirm callbacks set it back to false.
 * DatePickerModal seeds a Material3 DatePickerState from dateState. It reports the choice as a
 * LocalDateTime built by getLocalDateTimeFromMillis, which takes the day from the picker and the
 * hour and minute from the current time. TimePickerDialog seeds its state from the given hour and
 * minute or from the device clock, and AppTimePikerDialog turns the confirmed state back into
 * TimeComponents.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrerio.R
import com.galrerio.extension.orTrue
import com.galrerio.ui.theme.Dimens
import com.galrerio.util.DateUtil
import com.galrerio.util.TimeComponents
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * These are the inclusive default bounds for getYearsRage, so the default list holds 201 entries,
 * from "1900" to "2100".
 */
const val CALENDAR_INITIAL_YEAR_RANGE = 1900
const val CALENDAR_FINAL_YEAR_RANGE = 2100

/**
 * The modal is composed only while show.value is true. The default show is a new, unremembered
 * false state, so nothing appears unless the caller passes its own flag.
 */
@Composable
fun ShowDatePicker(
    appState: AppState,
    dateState: MutableState<Date>,
    confirmOnSelect: Boolean = true,
    show: MutableState<Boolean> = mutableStateOf(false),
    onDateSelected: (LocalDateTime?) -> Unit,
    onDismiss: () -> Unit
) {
    if (show.value) {
        DatePickerModal(
            dateState = dateState,
            onDateSelected = { timeInMillis ->
                timeInMillis?.let {
                    // A null from the modal comes from confirming with no selection and is dropped
                    // here, so callers of ShowDatePicker only ever get non-null values.
                    onDateSelected(it)
                }
            },
            confirmOnSelect = confirmOnSelect,
            onDismiss = {
                show.value = false
                onDismiss()
            }
        )
    }
}

/**
 * The dialog is shown while showDialogState is true. Confirming reports the picked time and closes
 * the dialog; dismissing only closes it, with no callback.
 */
@Composable
fun AppTimePikerDialog(
    timeComponents: TimeComponents,
    showDialogState: MutableState<Boolean>,
    onTimeSelected:
        (timeComponents: TimeComponents) -> Unit,
) {
    if (showDialogState.value) {
        val is24Hour: Boolean = timeComponents.is24Hour.orTrue()
        val confirmButtonText: String = stringResource(R.string.alert_button_ok)
        val cancelButtonText: String = stringResource(R.string.button_label_cancel)
        // Null hour or minute is passed through, and TimePickerDialog then falls back to the
        // current clock for that field.
        val hour: Int? = timeComponents.hour
        val minute: Int? = timeComponents.minute
        // The confirmed state is repacked into TimeComponents with 0 as the third field, so any
        // value held there in timeComponents is not carried over.
        TimePickerDialog(
            hour = hour,
            minute = minute,
            is24Hour = is24Hour,
            confirmButtonText = confirmButtonText,
            cancelButtonText = cancelButtonText,
            onDismiss = {
                showDialogState.value = false
            },
            onConfirm = { time ->
                onTimeSelected(
                    TimeComponents(
                        time.hour,
                        time.minute,
                        0,
                        time.is24hour
                    )
                )
                showDialogState.value = false
            }
        )
    }
}

/**
 * onDismissRequest is empty, so back presses and outside taps do not close this dialog; only its
 * two buttons change show. Cancel reports null, and OK reports whatever timeSelectedState
 * currently holds.
 */
@Composable
private fun oldTimePickerDialog(
    timeSelectedState: MutableState<TimeComponents>,
    timeComponents: TimeComponents,
    show: MutableState<Boolean>,
    onTimeSelected:
        (timeComponents: TimeComponents?) -> Unit
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties()
    ) {
        val context: Context = LocalContext.current

        val dark: Boolean = isSystemInDarkTheme()
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .defaultMinSize(minHeight = 72.dp)
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Uppercasing with Locale.ENGLISH keeps the result the same whatever the device
                // locale is, so locale-specific case rules such as Turkish dotted i do not apply.
                AppText(
                    stringResource(R.string.select_date).uppercase(Locale.ENGLISH),
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.size(Dimens.smallPadding))
            }
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(
                        end = 16.dp,
                        bottom = 8.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel hides the dialog before reporting null, while OK reports first and then
                // hides; either way both steps run in the same click.
                TextButton(
                    onClick = {
                        show.value = false
                        onTimeSelected(null)
                    }
                ) {
                    Text(
                        text = stringResource(R.string.button_label_cancel)
                    )
                }
                TextButton(
                    onClick = {
                        onTimeSelected(timeSelectedState.value)
                        show.value = false
                    },
                    colors = ButtonDefaults.textButtonColors()
                ) {
                    Text(
                        text = stringResource(R.string.alert_button_ok)
                    )
                }
            }
        }
    }
}

/**
 * The list holds every integer from initialRange to finalRange, both ends included, as strings. If
 * initialRange is greater than finalRange the range is empty and so is the list.
 */
fun getYearsRage(
    initialRange: Int = CALENDAR_INITIAL_YEAR_RANGE,
    finalRange: Int = CALENDAR_FINAL_YEAR_RANGE
): List<String> {
    mutableListOf<String>().apply {
        for (i in initialRange..finalRange) {
            add(
                i.toString()
            )
        }
    }.toList().also { years ->
        return years
    }
}

/**
 * With confirmOnSelect, the first tap on a new day reports it and closes the dialog without the OK
 * button. Without it, only OK reports the selection.
 */
@Composable
fun DatePickerModal(
    dateState: MutableState<Date>,
    onDateSelected: (LocalDateTime?) -> Unit,
    confirmOnSelect: Boolean = true,
    onDismiss: () -> Unit
) {
    // rememberDatePickerState uses its initial value only on first composition, so later changes
    // to dateState while the modal is shown do not move the selection.
    val datePickerState: DatePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = DateUtil.dateToTime(dateState.value)
        )
    // The selection the picker opened with, before any selection by the user
    val initialSelection = remember { datePickerState.selectedDateMillis }
    // This block runs on every recomposition, not only when the selection changes. Any
    // recomposition with a non-null selection other than the initial one reports it and closes
    // the picker.
    if (confirmOnSelect){
        // Handle selection change
        if (datePickerState.selectedDateMillis == initialSelection) {
            // Picker still shows the initial selection
        } else {
            // User has made a selection
            datePickerState.selectedDateMillis?.let {
                // onDismiss runs right after reporting. In ShowDatePicker that clears show, which
                // removes the modal from composition, so the same selection is not reported again
                // on the next recomposition.
                onDateSelected(getLocalDateTimeFromMillis(it))
                onDismiss()
            }
        }
    }
    // Back presses or outside taps call onDismiss alone, so the caller gets no onDateSelected call
    // in that case.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // Confirming with nothing selected reports null. In every case onDismiss
                        // follows.
                        onDateSelected(getLocalDateTimeFromMillis(it))
                    } ?: onDateSelected(null)
                    onDismiss()
                }
            ) {
                Text(stringResource(R.string.alert_button_ok))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text(stringResource(R.string.button_label_cancel))
            }
        }
    ) {
        // With showModeToggle off, the user cannot switch to the text-entry mode and can only pick
        // from the calendar.
        DatePicker(
            state = datePickerState,
            showModeToggle = false
        )
    }
}

/**
 * onConfirm receives the live picker state and this dialog does not close itself on confirm, so
 * hiding it is left to the caller; AppTimePikerDialog does that after reporting.
 */
@Composable
fun TimePickerDialog(
    hour: Int? = null,
    minute: Int? = null,
    is24Hour: Boolean = true,
    confirmButtonText: String,
    cancelButtonText: String,
    onDismiss: () -> Unit,
    onConfirm: (TimePickerState) -> Unit
) {
    // A fresh Calendar is read on every recomposition, but rememberTimePickerState uses it only on
    // first composition, so the fallback is the clock time at which the dialog opened.
    val currentTime = Calendar.getInstance()
    val timePickerState = rememberTimePickerState(
        initialHour = hour ?: currentTime.get(Calendar.HOUR_OF_DAY),
        initialMinute = minute ?: currentTime.get(Calendar.MINUTE),
        is24Hour = is24Hour
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm(timePickerState)
                }
            ) {
                Text(text = confirmButtonText)
            }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss() }) {
                Text(text = cancelButtonText)
            }
        },
        text = {
            TimePicker(state = timePickerState)
        }
    )
}

// Takes the date from the picker's UTC millis and the time of day from the given date
private fun getLocalDateTimeFromMillis(millis: Long, now: Date = Date()): LocalDateTime {
    val instant: Instant = Instant.ofEpochMilli(millis)
    val hour: Int = DateUtil.getHour(now)
    val minute: Int = DateUtil.getMinute(now)
    // Reading the millis in UTC keeps the picked calendar day whatever the device zone is, since
    // the picker reports midnight UTC of that day. In a zone behind UTC a local conversion would
    // land on the previous day. The hour and minute are then replaced with those DateUtil reads
    // from now; at 14:37 the result is the picked day at 14:37, with seconds left at 0 from the
    // midnight millis.
    val localTime = LocalDateTime.ofInstant(
        instant,
        ZoneId.of("UTC")
    ).withHour(hour).withMinute(minute)
    return localTime
}
