/*
 * Draws a month calendar in Compose: a header with previous and next month buttons around the
 * month name and year, a divider, then a grid of day buttons grouped into weeks. AppCalendarView
 * keeps the displayed month in its own remembered date, apart from the caller's selected date. The
 * header shifts that date by one month and reports it, and the grid rebuilds from it. The grid
 * pads the month's day numbers with -1 placeholders so every row has seven cells, and it compares
 * dates as yyyyMMdd strings to mark today and the selection.
 */
package com.galrerio.ui.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.extension.addMonth
import com.galrerio.ui.theme.calendarSelectedDarkMode
import com.galrerio.ui.theme.calendarSelectedLigthMode
import com.galrerio.ui.theme.colorAlertButtonOk
import com.galrerio.ui.theme.ProductColor
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.util.DateUtil
import java.util.Calendar
import java.util.Date

@Composable
fun AppCalendarView(
    modifier: Modifier = Modifier,
    currentSelectedDateState: MutableState<Date?>,
    list: List<MyCalendarEvent> = listOf(),
    onCalendarNextMonth: (Date) -> Unit,
    onCalendarPreviousMonth: (Date) -> Unit,
    onCalendarDayClick: (Date) -> Unit,
) {
    val context = LocalContext.current
    val isDarkTheme = isSystemInDarkTheme()
    // Remembered without a key, so this is set once from the selected date, or from now when that
    // is null. Later changes to currentSelectedDateState do not move the displayed month; only the
    // header buttons do.
    val stateDate = remember { mutableStateOf(currentSelectedDateState.value ?: Date()) }
    Column(modifier = modifier.fillMaxWidth()) {
        //cabecalho com botoes e data
        AppToCalendarHeader(stateDate, context, onCalendarNextMonth, onCalendarPreviousMonth)
        //divisao do cabecalho com o corpo
        if (isDarkTheme) {
            // The dark theme keeps the default divider color, while the light theme uses
            // primaryContainer at 12% alpha.
            HorizontalDivider()
        } else {
            HorizontalDivider(color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.12f))
        }
        //corpo do calendario
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Passing stateDate.value rather than the selected date is what makes the grid follow
            // the header's month navigation.
            AppCalendarInternalView(
                stateDate.value,
                modifier,
                isDarkTheme,
                list,
                currentSelectedDateState,
                onCalendarDayClick,
            )
        }
    }
}

@Composable
private fun AppToCalendarHeader(
    currentSelectedDate: MutableState<Date>,
    context: Context,
    onCalendarNextMonth: (Date) -> Unit,
    onCalendarPreviousMonth: (Date) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The state is updated before the callback runs, so onCalendarPreviousMonth receives the
        // already shifted date, and writing the state also recomposes the grid for the new month.
        Button(
            onClick = {
                currentSelectedDate.value = currentSelectedDate.value.addMonth(-1)
                onCalendarPreviousMonth(currentSelectedDate.value)
            },
            content = { AppCalendarTopButton(R.drawable.ic_chevron_left) }, modifier = Modifier.align(Alignment.CenterStart),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.primary
            ),
        )
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both labels read the displayed month date, so they change together with the grid
            // whenever the month is shifted.
            AppText(text = DateUtil.getNameOfTheMonth(currentSelectedDate.value,context))
            AppText(
                text = DateUtil.getYear(currentSelectedDate.value).toString(),
                fontSize = 12.sp
            )
        }
        // Mirrors the previous button with addMonth(1); the callback again receives the new date
        // after the state is written.
        Button(
            onClick = {
                currentSelectedDate.value = currentSelectedDate.value.addMonth(1)
                onCalendarNextMonth(currentSelectedDate.value)
            },
            content = { AppCalendarTopButton(R.drawable.ic_chevron_right) }, modifier = Modifier.align(Alignment.CenterEnd),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.primary
            ),
        )
    }
}

@Composable
fun AppCalendarTopButton(icon: Int) {
    // With a null contentDescription, accessibility services do not announce the chevron, so the
    // buttons carry no spoken label.
    Icon(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = Modifier.size(42.dp)
    )
}

@Composable
private fun AppCalendarInternalView(
    currentDateWithOnAnyOtherDayOfTheMonth: Date,
    modifier: Modifier,
    isDarkTheme: Boolean,
    list: List<MyCalendarEvent> = listOf(),
    currentSelectedDateState: MutableState<Date?>,
    onCalendarDayClick: (Date) -> Unit,
) {
    // Only the day-of-month number of each event is kept, so matching ignores month and year: an
    // event on day 5 marks day 5 of whatever month is shown.
    val listOfEventDays = list.map {
        DateUtil.getDay(it.date)
    }
    // Keyed on the caller's selected date, so the string is rebuilt when that value changes and
    // otherwise keeps local clicks. Null becomes an empty string, which never equals a generated
    // eight-character date string.
    val currentDateSelectedAsString = remember(currentSelectedDateState.value) {
        mutableStateOf(currentSelectedDateState.value?.let { DateUtil.formatterDate(it, "yyyyMMdd") } ?: "")
    }
    Column(modifier = modifier.fillMaxWidth()) {
        //linha com os dias da semana
        AppWeekNamesHeader()
        //decompor data atual em ano e mes
        val year = DateUtil.getYearForADate(currentDateWithOnAnyOtherDayOfTheMonth)
        // The month is treated as zero-based: it gets +1 in the date string and is passed
        // unchanged to Calendar.set.
        val month = DateUtil.getMonthCalendar(currentDateWithOnAnyOtherDayOfTheMonth)
        // pega a lista de dias do mes
        val daysOfTheMonthAsInt = DateUtil.getListOfDaysFromMonth(year, month).toMutableList()
        //pega o dia da semana do primeiro dia do mes
        val startDayAsInt = DateUtil.getDayToAdd(year, month, 1)
        // calculo para adicionar x dias no mes
        for (i in 1..startDayAsInt) {
            // Each pass prepends one -1 placeholder, and a count of 0 adds none because 1..0 is
            // empty. With 3 leading blanks and 30 days the list holds 33 entries, which chunk into
            // weeks of 7, 7, 7, 7 and 5.
            daysOfTheMonthAsInt.add(0, -1)
        }
        //divididar lista de 31 dias, aproximadamente por 7
        val listOfDaysByWeek = daysOfTheMonthAsInt.chunked(7)
        //atribuir os dias de uma semana para a linha do calendario
        listOfDaysByWeek.forEach { daysOfTheWeek ->
            //validar se a semana possui menos de 7 dias
            val longOfTheWeek = daysOfTheWeek.count()
            // This mutable copy shadows the lambda parameter so that trailing placeholders can be
            // appended to the last week.
            val daysOfTheWeek = daysOfTheWeek.toMutableList()
            if (longOfTheWeek < 7) {
                // For a final chunk of 5 entries this gives 2, so two -1 cells fill the row out to
                // seven.
                val totalDays = 7 - longOfTheWeek
                for (i in 1..totalDays) {
                    daysOfTheWeek.add(-1)
                }
            }
            // weight(1f) inside the Column gives each week row an equal share of the available
            // height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                daysOfTheWeek.withIndex().forEach { (index, dayOfTheMonth) ->
                    if (dayOfTheMonth > 0) {
                        // Builds yyyyMMdd with month and day zero-padded, so zero-based month 2
                        // and day 7 yield the year followed by 0307. The result matches the
                        // formatterDate pattern used for the selection.
                        val dateOfTheYear = "$year${(month + 1).toString().padStart(2, '0')}${dayOfTheMonth.toString().padStart(2, '0')}"
                        // Today's string is fetched again for every day cell during each
                        // composition.
                        val todayDate = DateUtil.getTodayDateAsYYYYMMDDToCompare()
                        // Column 0 is treated as the holiday column, matching the red first letter
                        // in AppWeekNamesHeader.
                        val isHolidayToday = index == 0
                        val isToday = dateOfTheYear == todayDate
                        val isCurrentSelected = currentDateSelectedAsString.value == dateOfTheYear
                        val hasEvent = listOfEventDays.contains(dayOfTheMonth)
                        // Real days, meaning values above 0, get an interactive date button, while
                        // -1 placeholders take the blank branch below.
                        AppButtonCalendarDate(
                            day = dayOfTheMonth,
                            isHoliday = isHolidayToday,
                            isToday = isToday,
                            isCurrentSelected = isCurrentSelected,
                            hasEvent = hasEvent,
                            isDarkMode = isDarkTheme,
                            modifier = modifier
                                .weight(1f)
                                .aspectRatio(1.0f),
                            onClick = {
                                currentDateSelectedAsString.value = dateOfTheYear
                                val calendar = Calendar.getInstance()
                                calendar.set(year, month, dayOfTheMonth)
                                val date = calendar.time
                                onCalendarDayClick(date)
                            },
                        )
                    } else {
                        // Placeholders reuse the week-label button with empty text, and its
                        // onClick does nothing.
                        AppDayWeekButton(
                            day = "",
                            modifier = modifier
                                .weight(1f)
                                .defaultMinSize(minWidth = 52.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun AppButtonCalendarDate(
    day: Int,
    isHoliday: Boolean = false,
    isToday: Boolean = false,
    isCurrentSelected: Boolean = false,
    hasEvent: Boolean = false,
    isDarkMode: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The selected state wins over today for the background. Today uses ProductColor in both
    // themes, and any other day stays transparent.
    val buttonColors = ButtonDefaults.buttonColors().copy(
        containerColor =
        if (isCurrentSelected) {
            if (isDarkMode) {
                calendarSelectedDarkMode
            } else {
                calendarSelectedLigthMode
            }
        } else {
            if (isToday) {
                if (isDarkMode) {
                    ProductColor
                } else {
                    ProductColor
                }
            } else {
                Color.Transparent
            }
        },
        contentColor = Color.Black
    )
    val padding = PaddingValues(0.dp)
    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        focusedElevation = 0.dp,
        hoveredElevation = 0.dp,
    )
    // Days with an event get a 2dp ring in addition to the red bar drawn inside the button.
    val border = if (hasEvent) BorderStroke(2.dp, colorAlertButtonOk) else null

    Button(
        onClick = { onClick() },
        modifier = modifier,
        shape = CircleShape,
        colors = buttonColors,
        elevation = elevation,
        border = border,
        contentPadding = padding,
        content = {
            val colorDay =
                if (isToday) {
                    // Text color is checked in order: today first, then holiday, then selection. A
                    // today cell in the first column therefore never turns red. In dark mode a
                    // selected day uses a fixed blue, and unselected days on the today background
                    // are white.
                    if (isDarkMode) {
                        if (isCurrentSelected) {
                            Color(0xFF004A77)
                        } else {
                            Color.White
                        }
                    } else {
                        if (isCurrentSelected) {
                            // Color.Unspecified makes Text fall back to the Button's content
                            // color, which is set to Black above.
                            Color.Unspecified
                        } else {
                            Color.White
                        }
                    }
                } else {
                    // Holiday red applies even when the cell is selected, because this check comes
                    // before the selection check.
                    if (isHoliday) {
                        Color.Red
                    } else {
                        if (isCurrentSelected) {
                            if (isDarkMode) {
                                Color(0xFF004A77)
                            } else {
                                Color.Unspecified
                            }
                        } else {
                            if (isDarkMode) textMaterialGray else Color.Unspecified
                        }
                    }
                }
            Box(modifier = Modifier.fillMaxSize()) {
                // The 6dp red bar is drawn before the text inside the Box, so the number is
                // painted on top of it.
                if (hasEvent) {
                    Divider(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        thickness = 6.dp,
                        color = Color.Red,
                    )
                }
                Text(
                    text = day.toString(),
                    modifier = Modifier.align(Alignment.Center),
                    color = colorDay,
                )
            }
        }
    )
}

@Composable
fun AppDayWeekButton(
    day: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.secondary,
) {
    val buttonColors = ButtonDefaults.buttonColors().copy(
        containerColor = Color.Transparent,
        contentColor = color,
        disabledContentColor = Color.Gray
    )
    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        focusedElevation = 0.dp,
        hoveredElevation = 0.dp,
    )
    // The empty onClick leaves week labels and placeholder cells without any action when tapped.
    Button(
        onClick = {},
        modifier = modifier,
        colors = buttonColors,
        elevation = elevation,
        content = {
            AppText(
                text = day,
                color = color,
                fontSize = 12.sp
            )
        },
        contentPadding = PaddingValues(0.dp),
    )
}

@Composable
private fun AppWeekNamesHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Every label gets equal weight, as the grid's day cells do, so the letters line up with
        // the columns. Only index 0 is overridden to red.
        stringArrayResource(id = R.array.week_names_first_letter).withIndex()
            .forEach { (index, day) ->
                if (index == 0) {
                    AppDayWeekButton(
                        day = day,
                        modifier = Modifier.weight(1f),
                        color = Color.Red,
                    )
                } else {
                    AppDayWeekButton(
                        day = day,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
    }
}
