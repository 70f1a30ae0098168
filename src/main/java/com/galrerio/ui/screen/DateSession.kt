/*
 * Shows date and time buttons for a scheduling form, reading and writing the choice through the
 * view model. The date button toggles a shared boolean state that the date picker observes. A
 * picked date is stored in dayPicker before changeDate runs.
 */
package com.galrerio.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.extension.orNow
import com.galrerio.extension.toDate
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.ShowDatePicker
import com.galrerio.ui.viewmodels.ScheduledViewModel
import com.galrerio.util.DateUtil

@Composable
fun ColumnScope.DateSession(
    context: Context,
    viewModel: ScheduledViewModel,
    appState: AppState,
    showDatePickerState: MutableState<Boolean>
) {
    AppSchedulingButtonLabel(
        label = stringResource(R.string.date),
        textButton = DateUtil.getAbbreviatedDateString(context, viewModel.dayPicker.value.orNow()),
        enabled = !viewModel.txtDateReadOnly.value,
        onClick = { showDatePickerState.value = !showDatePickerState.value }
    )

    ShowDatePicker(
        appState = appState,
        show = showDatePickerState,
        dateState = remember(viewModel.dayPicker.value) { mutableStateOf(viewModel.dayPicker.value.orNow()) },
        onDateSelected = { it ->
            viewModel.dayPicker.value = it?.toDate()
            viewModel.changeDate()
        }
    ) { }

    AppSchedulingButtonLabel(
        label = stringResource(R.string.time),
        textButton = viewModel.timeSelected.value?.description.orEmpty(),
        enabled = !viewModel.txtHourReadOnly.value,
        onClick = { viewModel.clickTime(context, appState) }
    )
}
