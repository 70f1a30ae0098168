/*
 * Shows a scheduling screen with a calendar above the list of appointments for the chosen day,
 * plus a dialog that offers several ways to export the list as a PDF. CalendarViewModel holds all
 * the state. The calendar reads the selected date and event list from it, and month changes or day
 * clicks call back into it. Each click handler also sets isCalendarClicked, which later decides
 * which empty-state message appears. Each export option closes the dialog by clearing
 * openListAsPDFState and then starts generation with the Android context and app state.
 */
package com.galrerio.ui.screen

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.model.aux.ItemDate
import com.galrerio.ui.components.AlertMultiOptions
import com.galrerio.ui.components.AlertOptionButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppLazyColumnWithItemsIndexed
import com.galrerio.ui.components.AppCalendarView
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchDivider
import com.galrerio.ui.components.AppText
import com.galrerio.ui.viewmodels.CalendarViewModel
import com.galrerio.ui.viewmodels.ServiceSmallItem

@Composable
fun ServiceSchedulingScreen(appState : AppState, viewModel: CalendarViewModel) {
    // screenHeightDp is the device height in dp and is halved below to size the calendar, so an
    // 800dp screen gives a 400dp calendar.
    val maxHeight = LocalConfiguration.current.screenHeightDp.dp
    // Read here because CompositionLocal values can only be read during composition, and the PDF
    // button callbacks run outside it.
    val localContext = LocalContext.current
    ScreenAlerts(viewModel, appState, localContext)
    AppDisposableEffect(viewModel, appState)
    AppColumnScroll(false) {
        // A month change sets isCalendarClicked to false, so an empty month prompts the user to
        // pick a date. A day click sets it to true, so the message says that date has no
        // appointments.
        AppFormSession {
            // Calendar takes half of the screen height
            AppCalendarView(
                modifier = Modifier.height(maxHeight/2),
                currentSelectedDateState = viewModel.selectedDateOnCalendarState,
                list = viewModel.eventListState,
                onCalendarPreviousMonth = {
                    viewModel.didChangeMonth(appState, it)
                    viewModel.isCalendarClicked.value = false
                },
                onCalendarNextMonth = {
                    viewModel.didChangeMonth(appState, it)
                    viewModel.isCalendarClicked.value = false
                },
                onCalendarDayClick = {
                    viewModel.didSelectCalendar(it, appState)
                    viewModel.isCalendarClicked.value = true
                }
            )
        }
        AppFormSession(stringResource(R.string.appointments)) {
            // When the list is empty, the message depends on whether the last calendar action was
            // a day click.
            if(viewModel.itens.isEmpty()) {
                ShowCardNoScheduleForThisDay(viewModel.isCalendarClicked.value)
            } else {
                AppLazyColumnWithItemsIndexed(false, items = viewModel.itens) { index: Int, item: ItemDate ->
                    val dataLine = viewModel.getDataLine(item)
                    // A divider goes before every row except the first, so n rows get n-1
                    // dividers.
                    if(index > 0) AppSwitchDivider()
                    // getDataLine turns the item into a pair whose first and second values fill
                    // the row, and a tap passes the original item back to the view model.
                    AppSmallIcon(smallIconItem = ServiceSmallItem(dataLine.first, dataLine.second)) {
                        viewModel.actionClickLineTable(appState, item)
                    }
                }
            }
        }
    }
}

/**
 * Four export options and a close button. Every option sets openListAsPDFState to false before
 * calling its generator, so the dialog closes first.
 */
@Composable
private fun ScreenAlerts(viewModel: CalendarViewModel, appState: AppState, localContext: Context) {
    AlertMultiOptions(
        viewModel.openListAsPDFState,
        stringResource(R.string.what_option_do_you_want),
        stringResource(R.string.pdf_list),
        listOf(
            AlertOptionButton(stringResource(R.string.simple)) {
                viewModel.openListAsPDFState.value = false
                viewModel.generatePDFSimple(localContext, appState)
            },
            AlertOptionButton(stringResource(R.string.simple_with_client_data)) {
                viewModel.openListAsPDFState.value = false
                viewModel.generatePDFSimpleWithData(localContext, appState)
            },
            AlertOptionButton(stringResource(R.string.full)) {
                viewModel.openListAsPDFState.value = false
                viewModel.generatePDFFull(localContext, appState)
            },
            AlertOptionButton(stringResource(R.string.full_with_photo)) {
                viewModel.openListAsPDFState.value = false
                viewModel.generatePDFFullWithPhoto(localContext, appState)
            },
            AlertOptionButton(stringResource(R.string.close)) {
                viewModel.openListAsPDFState.value = false
            }
        )
    )
}

/**
 * When isCalendarDayClicked is true, the card shows the no-category icon with the "no
 * appointments" text. When it is false, it shows the warning icon with a prompt to select a date.
 */
@Composable
private fun ShowCardNoScheduleForThisDay(isCalendarDayClicked: Boolean) {
    AppDefaultCard(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is decorative, so contentDescription is null. Padding is applied after
            // size, so the 72dp box holds a 56dp-wide image.
            Image(
                painter = painterResource(if(isCalendarDayClicked) R.drawable.icon_no_category else R.drawable.icon_warning_conflict),
                contentDescription = null,
                modifier = Modifier
                    .size(72.dp)
                    .padding(start = 8.dp, end = 8.dp)
            )
            AppText(
                stringResource(if(isCalendarDayClicked) R.string.the_selected_date_has_no_appointmens else R.string.select_a_date_to_view_appointments)
            )
        }
    }
}
