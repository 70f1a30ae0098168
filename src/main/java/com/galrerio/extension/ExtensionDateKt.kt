/*
 * Date helpers that pass arithmetic and formatting to DateUtil and convert between Date and
 * java.time types. All conversions use the device's default zone, so the same Date can map to
 * different local values on devices with different zones.
 */
package com.galrerio.extension

import com.galrerio.util.DateUtil
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * The amounts fill the positional parameters of addToDate, with null in the slots that are not
 * changed.
 */
fun Date.addDays(days: Int): Date = DateUtil.addToDate(this, days)
fun Date.addMonth(months: Int): Date = DateUtil.addToDate(this, null, months)
fun Date.addYear(year: Int): Date = DateUtil.addToDate(this, null, null, year)

fun Date.toLocalDate(): LocalDate =
	this.toInstant()
		.atZone(ZoneId.systemDefault())
		.toLocalDate()

fun Date.toLocalDateTime(): LocalDateTime =
	toInstant()
		.atZone(ZoneId.systemDefault())
		.toLocalDateTime()

/**
 * A LocalDate becomes midnight at the start of that day in the default zone.
 */
fun LocalDate.toDate(): Date =
	Date.from(this.atStartOfDay(ZoneId.systemDefault()).toInstant())

fun LocalDateTime.toDate(): Date =
	Date.from(this.atZone(ZoneId.systemDefault()).toInstant())

fun Date.forTextField(): String = DateUtil.formatDateShowTextField(this)

fun Date.forTextFieldWithHour(): String = DateUtil.formatDateShowTextFieldWithHour(this)

/**
 * Yields fourteen digits with no separators, or null when the date is null.
 */
fun Date?.toParameter() = this?.let { DateUtil.formatDateToString(it, "yyyyMMddHHmmss") }

fun Date?.formatDate(
	format: String = "dd/MM/yyyy"
): String? = this?.let { DateUtil.formatterDate(it, format) }

/**
 * A null date means the current moment, and addMinutes counts from it too.
 */
fun Date?.orNow(): Date = this ?: Date()

fun Date?.addMinutes(minutes : Int): Date= DateUtil.addMinutesToADate(this?:Date(),minutes)
