package com.galrerio.util

import android.content.Context
import android.text.format.DateFormat
import com.galrerio.enums.PeriodReportEnum
import com.galrerio.util.application.App
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A date range whose two ends are always set (DateUtil.getDates). */
data class DatesPeriod(val initialDate: Date, val finalDate: Date)

/** Names of months and their numbers (1-12), index 0 the newest. */
data class Months(val months: List<String>, val monthsInt: List<Int>)

/**
 * Dates: formats for SQLite, for the screens and the reports, and calendar arithmetic.
 * Months given or returned as Int are 1-12, except getMonthCalendar and the calendar-grid helpers
 * (getListOfDaysFromMonth, getDayToAdd), which take the Calendar field (0-11).
 */
object DateUtil {

    const val FORMAT_SQLITE = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_SQLITE_MIL = "yyyy-MM-dd HH:mm:ss.SSS"
    private const val FORMAT_SQLITE_DAY = "yyyy-MM-dd"
    private const val FORMAT_SHOW = "dd/MM/yyyy"
    private const val FORMAT_SHOW_HOUR = "dd/MM/yyyy HH:mm"

    private fun calendarOf(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    // region SQLite
    /** Database texts are always written with Latin digits, whatever the device language. */
    private fun formatSql(date: Date, format: String): String = SimpleDateFormat(format, Locale.US).format(date)

    private fun parseSql(text: String, format: String): Date? = try {
        val formatter = SimpleDateFormat(format, Locale.US)
        formatter.isLenient = false
        formatter.parse(text)
    } catch (e: ParseException) {
        null
    }

    fun formatDateToSqlLite(date: Date): String = formatSql(date, FORMAT_SQLITE)

    fun formatDateMilToSqlLite(date: Date): String = formatSql(date, FORMAT_SQLITE_MIL)

    /** Reads a date column (with or without milliseconds, or only the day). */
    fun formatSqliteToModel(text: String?): Date? {
        if (text.isNullOrBlank()) return null
        val value = text.trim()
        return when {
            value.length >= 23 -> parseSql(value.substring(0, 23), FORMAT_SQLITE_MIL)
            value.length >= 19 -> parseSql(value.substring(0, 19), FORMAT_SQLITE)
            value.length >= 10 -> parseSql(value.substring(0, 10), FORMAT_SQLITE_DAY)
            else -> null
        }
    }

    fun formatSqliteToModelMil(text: String?): Date? = formatSqliteToModel(text)

    /** Day bound for "date between" filters: midnight of the given day. */
    fun formaterToFilterReports(date: Date?): String =
        formatSql(setHourZero(date ?: Date()), FORMAT_SQLITE)

    /** Upper bound for "date between" filters: the last second of the given day. */
    fun formaterToFilterReportsDateEnd(date: Date?): String {
        val calendar = calendarOf(setHourZero(date ?: Date()))
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        return formatSql(calendar.time, FORMAT_SQLITE)
    }
    // endregion

    // region text
    fun formatterDate(date: Date, format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).format(date)

    fun formatDateToString(date: Date?, format: String): String? =
        if (date == null) null else formatterDate(date, format)

    fun formatStringToDate(text: String?, format: String): Date? {
        if (text == null) return null
        return try {
            val formatter = SimpleDateFormat(format, Locale.getDefault())
            formatter.isLenient = false
            formatter.parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    fun formatDateShowTextField(date: Date?): String =
        if (date == null) "" else formatterDate(date, FORMAT_SHOW)

    fun formatDateShowTextFieldWithHour(date: Date?): String =
        if (date == null) "" else formatterDate(date, FORMAT_SHOW_HOUR)

    fun formatDateOnlyHourSimpleWithoutSeconds(date: Date?): String =
        if (date == null) "" else formatterDate(date, "HH:mm")

    /** Long date for the place-and-date line of a receipt, e.g. "17 de dezembro de 2026". */
    fun formatDateToReceipt(date: Date?): String =
        if (date == null) "" else java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, Locale.getDefault()).format(date)

    fun getDateFormaterWithHourLongCurrent(date: Date): String =
        java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.LONG, java.text.DateFormat.SHORT, Locale.getDefault()).format(date)

    fun getAbbreviatedDateString(context: Context, date: Date): String =
        DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMMyyyy"), date).toString()

    fun getNameOfTheMonth(date: Date, context: Context): String =
        formatterDate(date, "LLLL").replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /** Today as yyyyMMdd (month 01-12, zero-padded), as the calendar grid builds its cells. */
    fun getTodayDateAsYYYYMMDDToCompare(): String {
        val calendar = Calendar.getInstance()
        return "${calendar.get(Calendar.YEAR)}${(calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')}${calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')}"
    }

    fun is24Hour(): Boolean = DateFormat.is24HourFormat(App.instance)
    // endregion

    // region now
    @get:JvmName("currentDateValue")
    val currentDate: Date
        get() = Date()

    fun getCurrentDate(): Date = Date()

    fun dateToTime(date: Date?): Long? = date?.time

    fun convertMillisToDate(millis: Long?): Date? = if (millis == null) null else Date(millis)
    // endregion

    // region components
    fun getDate(year: Int, month: Int, day: Int, hour: Int = 0, min: Int = 0, sec: Int = 0): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, day, hour, min, sec)
        return calendar.time
    }

    fun getDateTime(year: Int, month: Int, day: Int, hour: Int?, minute: Int?, second: Int? = 0): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, day, hour ?: 0, minute ?: 0, second ?: 0)
        return calendar.time
    }

    fun getDateComponents(date: Date): DateComponents {
        val calendar = calendarOf(date)
        return DateComponents(
            year = calendar.get(Calendar.YEAR),
            month = calendar.get(Calendar.MONTH) + 1,
            day = calendar.get(Calendar.DAY_OF_MONTH),
            hour = calendar.get(Calendar.HOUR_OF_DAY),
            minute = calendar.get(Calendar.MINUTE),
            second = calendar.get(Calendar.SECOND),
            mili = calendar.get(Calendar.MILLISECOND)
        )
    }

    /** Sets the given (non-null) components on the date; the month is 1-12. */
    fun setForADate(components: DateComponents, date: Date): Date {
        val calendar = calendarOf(date)
        components.year?.let { calendar.set(Calendar.YEAR, it) }
        components.month?.let { calendar.set(Calendar.MONTH, it - 1) }
        components.day?.let { calendar.set(Calendar.DAY_OF_MONTH, it) }
        components.hour?.let { calendar.set(Calendar.HOUR_OF_DAY, it) }
        components.minute?.let { calendar.set(Calendar.MINUTE, it) }
        components.second?.let { calendar.set(Calendar.SECOND, it) }
        components.mili?.let { calendar.set(Calendar.MILLISECOND, it) }
        return calendar.time
    }

    /** A Calendar field of the date, e.g. getFromDate(date, Calendar.MONTH). */
    fun getFromDate(date: Date, field: Int): Int = calendarOf(date).get(field)

    fun getYear(date: Date): Int = calendarOf(date).get(Calendar.YEAR)

    fun getMonth(date: Date): Int = calendarOf(date).get(Calendar.MONTH) + 1

    fun getDay(date: Date): Int = calendarOf(date).get(Calendar.DAY_OF_MONTH)

    fun getHour(date: Date): Int = calendarOf(date).get(Calendar.HOUR_OF_DAY)

    fun getMinute(date: Date): Int = calendarOf(date).get(Calendar.MINUTE)

    fun getYearForADate(date: Date): Int = getYear(date)

    /** The Calendar month field (0-11). */
    fun getMonthCalendar(date: Date): Int = calendarOf(date).get(Calendar.MONTH)

    /** Days 1..last of the month; the month is the Calendar field (0-11). */
    fun getListOfDaysFromMonth(year: Int, month: Int): List<Int> {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        return (1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toList()
    }

    /** Empty cells before the day in a week starting on Sunday; the month is the Calendar field (0-11). */
    fun getDayToAdd(year: Int, month: Int, day: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, day)
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
    }

    fun getDifMinutes(initial: Date, final: Date): Long =
        TimeUnit.MILLISECONDS.toMinutes(final.time - initial.time)
    // endregion

    // region arithmetic
    fun addToDate(date: Date, day: Int? = null, month: Int? = null, year: Int? = null, minutes: Int? = null): Date {
        val calendar = calendarOf(date)
        day?.let { calendar.add(Calendar.DAY_OF_MONTH, it) }
        month?.let { calendar.add(Calendar.MONTH, it) }
        year?.let { calendar.add(Calendar.YEAR, it) }
        minutes?.let { calendar.add(Calendar.MINUTE, it) }
        return calendar.time
    }

    /** The date plus hours, minutes and seconds. */
    fun addToDate(hour: Int?, minutes: Int?, seconds: Int?, date: Date): Date {
        val calendar = calendarOf(date)
        hour?.let { calendar.add(Calendar.HOUR_OF_DAY, it) }
        minutes?.let { calendar.add(Calendar.MINUTE, it) }
        seconds?.let { calendar.add(Calendar.SECOND, it) }
        return calendar.time
    }

    fun addMinutesToADate(date: Date, minutes: Int): Date = addToDate(date = date, minutes = minutes)

    fun setHourZero(date: Date): Date {
        val calendar = calendarOf(date)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /** True when the two dates fall on different days. */
    fun verifyIfDayIsDiferent(first: Date, second: Date): Boolean =
        formatterDate(first, FORMAT_SQLITE_DAY) != formatterDate(second, FORMAT_SQLITE_DAY)

    fun getFirstDayOfMonth(date: Date): Date {
        val calendar = calendarOf(setHourZero(date))
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }

    fun getLastDayOfMonth(date: Date): Date {
        val calendar = calendarOf(setHourZero(date))
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return calendar.time
    }

    fun getThisMonthPeriod(date: Date): Period = Period(getFirstDayOfMonth(date), getLastDayOfMonth(date))

    /** Sunday to Saturday of the date's week. */
    fun getWeekFromDate(date: Date): Period {
        val calendar = calendarOf(setHourZero(date))
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - dayOfWeek)
        val initial = calendar.time
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        return Period(initial, calendar.time)
    }

    /** The range of a report period; INFORMED gives today (its dates come from the screen). */
    fun getDates(period: PeriodReportEnum): DatesPeriod {
        val today = setHourZero(Date())
        return when (period) {
            PeriodReportEnum.TODAY, PeriodReportEnum.INFORMED -> DatesPeriod(today, today)
            PeriodReportEnum.YESTERDAY -> addToDate(today, -1).let { DatesPeriod(it, it) }
            PeriodReportEnum.LAST_SEVEN -> DatesPeriod(addToDate(today, -6), today)
            PeriodReportEnum.THIS_MONTH -> DatesPeriod(getFirstDayOfMonth(today), getLastDayOfMonth(today))
            PeriodReportEnum.LAST_THREE_MONTH -> DatesPeriod(addToDate(today, null, -3), today)
            PeriodReportEnum.LAST_TWELVE_MONTH -> DatesPeriod(addToDate(today, null, -12), today)
            PeriodReportEnum.THIS_YEAR -> DatesPeriod(getDate(getYear(today), 1, 1), today)
        }
    }

    /** The last 12 months, index 0 the month of the date. */
    fun getLast12MonthsObjects(date: Date): Months {
        val names = mutableListOf<String>()
        val numbers = mutableListOf<Int>()
        val calendar = calendarOf(getFirstDayOfMonth(date))
        repeat(12) {
            names.add(formatterDate(calendar.time, "LLL").replaceFirstChar { it.titlecase(Locale.getDefault()) })
            numbers.add(calendar.get(Calendar.MONTH) + 1)
            calendar.add(Calendar.MONTH, -1)
        }
        return Months(names, numbers)
    }

    /** Names and days of month of the last 7 days, index 0 the date itself. */
    fun getNameLast7Days(date: Date): Days {
        val names = mutableListOf<String>()
        val numbers = mutableListOf<Int>()
        val calendar = calendarOf(date)
        repeat(7) {
            names.add(formatterDate(calendar.time, "EEE").replaceFirstChar { it.titlecase(Locale.getDefault()) })
            numbers.add(calendar.get(Calendar.DAY_OF_MONTH))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        return Days(names, numbers)
    }
    // endregion
}
