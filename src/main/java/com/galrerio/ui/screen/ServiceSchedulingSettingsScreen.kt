package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextArea
import com.galrerio.ui.components.AppTimePikerDialog
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.AppointmentsConfigViewModel
import com.galrerio.util.DateUtil
import com.galrerio.util.TimeComponents

/**
 * Screen responsible for configuring appointment scheduling settings.
 *
 * Allows managing:
 * - Appointment duration intervals
 * - Start and end hours for scheduling
 * - Interval validation rules
 * - Optional notes
 *
 * @param appState Global application state.
 * @param viewModel ViewModel containing scheduling configuration logic.
 */
@Composable
fun ServiceSchedulingSettingsScreen(appState: AppState, viewModel: AppointmentsConfigViewModel) {

    // Local UI state to control visibility of time picker dialogs
    val showHourStartPicker = remember { mutableStateOf(false) }
    // Each time picker has its own flag, so only the dialog whose button was tapped is requested.
    // The flags become true only through the buttons' onClick in the hours section. Because they
    // are held with remember rather than rememberSaveable, an open picker's flag survives
    // recomposition but resets to false after a configuration change such as rotation.
    val showHourEndPicker = remember { mutableStateOf(false) }

    // Main scrollable layout containing all scheduling configuration sections
    AppColumnScroll {

        // ----------------------------------------------------------------------
        // APPOINTMENT MINUTES SECTION
        // ----------------------------------------------------------------------
        AppFormSession(title = stringResource(R.string.appointment_minutes)) {

            // Dropdown for selecting minimum interval between appointments
            AppSelectOneMenu(
                modifier = Modifier.fillMaxWidth(),
                listItem = listOf(
                    SelectOneMenuItem(0, "15"),
                    SelectOneMenuItem(1, "20"),
                    SelectOneMenuItem(2, "30"),
                    SelectOneMenuItem(3, "60")
                ),
                idOptionState = viewModel.segmentTimeInterval
            )

            // Explanation for how minimum interval affects scheduling
            AppDisclaimer(
                text = stringResource(R.string.time_between_appointments_you_can_only_schedule_appointments_with_the_minimum_time_between_them),
            )
        }


        // ----------------------------------------------------------------------
        // INTERVAL VALIDATION SWITCH
        // ----------------------------------------------------------------------
        AppFormSession(title = stringResource(R.string.interval_required)) {

            // Switch to enable/disable minimum interval validation
            AppSwitchButton(
                description = stringResource(R.string.enable),
                checkedState = viewModel.swIntervalRequired
            )

            // Behavior warning related to interval validation
            AppDisclaimer(
                stringResource(R.string.with_this_option_selected_you_will_not_be_able_to_schedule_twice_at_the_same_time),
            )
        }


        // ----------------------------------------------------------------------
        // TIME PICKER: START HOUR
        // ----------------------------------------------------------------------
        AppTimePikerDialog(
            timeComponents = TimeComponents(
                hour = DateUtil.getHour(viewModel.startHour.value),
                minute = DateUtil.getMinute(viewModel.startHour.value),
                second = 0,
                is24Hour = true
            ),
            showDialogState = showHourStartPicker,
            onTimeSelected = { timeSelected ->

                if (timeSelected != null) {

                    // Update ViewModel start hour with selected time
                    viewModel.startHour.value = DateUtil.getDateTime(
                        0,
                        0,
                        1,
                        hour = timeSelected.hour,
                        minute = timeSelected.minute,
                        second = timeSelected.second
                    )
                }
            }
        )


        // ----------------------------------------------------------------------
        // TIME PICKER: END HOUR
        // ----------------------------------------------------------------------
        AppTimePikerDialog(
            timeComponents = TimeComponents(
                hour = DateUtil.getHour(viewModel.endHour.value),
                minute = DateUtil.getMinute(viewModel.endHour.value),
                second = 0,
                is24Hour = true
            ),
            showDialogState = showHourEndPicker,
            onTimeSelected = { timeSelected ->

                if (timeSelected != null) {

                    // Update ViewModel end hour with selected time
                    viewModel.endHour.value = DateUtil.getDateTime(
                        0,
                        0,
                        1,
                        hour = timeSelected.hour,
                        minute = timeSelected.minute,
                        second = timeSelected.second
                    )
                }
            }
        )


        // ----------------------------------------------------------------------
        // APPOINTMENT HOURS SECTION
        // ----------------------------------------------------------------------
        AppFormSession(title = stringResource(R.string.appointment_hours)) {

            // Switch to enable scheduling time restrictions
            AppSwitchButton(
                description = stringResource(R.string.enable),
                checkedState = viewModel.swEnableSheduTurn
            )

            // Button to modify start hour
            AppSchedulingButtonLabel(
                label = stringResource(R.string.initial),
                textButton = DateUtil.formatterDate(
                    date = viewModel.startHour.value,
                    format = "HH:mm"
                ),
                onClick = { showHourStartPicker.value = true }
            )

            // Button to modify end hour
            AppSchedulingButtonLabel(
                label = stringResource(R.string.final_word),
                textButton = DateUtil.formatterDate(
                    date = viewModel.endHour.value,
                    format = "HH:mm"
                ),
                onClick = { showHourEndPicker.value = true }
            )

            // Behavior warning related to defined scheduling time range
            AppDisclaimer(
                stringResource(R.string.with_this_option_selected_you_will_not_be_able_to_schedule_times_outside_the_defined_time),
            )
        }


        // ----------------------------------------------------------------------
        // NOTES SECTION
        // ----------------------------------------------------------------------
        NotesSession(text = viewModel.txtTextReceipt)
    }
}


/**
 * Session containing scheduling notes configuration.
 *
 * Allows saving a default note used for all scheduled appointments.
 *
 * @param text Notes text state.
 * @param isEnable Enables or disables editing of the notes field.
 */
@Composable
private fun NotesSession(
    text: MutableState<String>,
    isEnable: Boolean = true
) {

    // The text area edits the same MutableState that was passed in, which on this screen is
    // viewModel.txtTextReceipt. Every keystroke therefore lands in the ViewModel directly, with no
    // separate save step here. The only caller leaves isEnable at its default of true, so the
    // field is always editable from this screen. The focus callback is a no-op, so focus changes
    // trigger nothing here.
    AppFormSession(title = stringResource(R.string.notes)) {

        // Text area for editing default notes
        AppTextArea(
            text = text,
            isEnabledControl = isEnable,
            onFocusChanged = { }
        )

        // Informational disclaimer regarding notes usage
        AppDisclaimer(
            text = stringResource(R.string.you_can_create_a_standard_text_to_be_the_note_of_all_your_appointments),
        )
    }
}


/**
 * Custom composable used to display scheduling time settings.
 *
 * Shows a label and a button representing a time value.
 * When clicked, it allows modifying the configured time.
 *
 * @param label Label describing the time field.
 * @param textButton Current time text displayed on the button.
 * @param onClick Callback triggered when the button is pressed.
 */
@Composable
internal fun AppSchedulingButtonLabel(
    label: String,
    textButton: String,
    onClick: () -> Unit
) {

    // Retrieve screen configuration to calculate component size
    val configuration = LocalConfiguration.current
    // Reading LocalConfiguration makes this composable recompose whenever the configuration
    // changes, so the button width follows rotation and window resizes. screenWidthDp is the whole
    // screen width in dp and ignores any padding added by parent layouts.
    val screenWidth = configuration.screenWidthDp
    // This is integer division, so an odd width drops the remainder; for example, 411 dp gives a
    // 205 dp button. The button always takes half the screen width and the label gets whatever
    // remains after the row's own padding. A long translated label can therefore be squeezed on
    // narrow screens.
    val halfWidth = screenWidth / 2

    // Layout: label on the left, button on the right
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Label describing the time field
        AppText(text = label)

        // Button displaying the current time value
        AppButton(
            modifier = Modifier.width(halfWidth.dp),
            text = textButton,
            fontSize = 12.sp,
            values = PaddingValues(all = 1.dp),
            onClick = onClick
        )
    }
}
