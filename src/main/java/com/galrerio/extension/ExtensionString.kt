/*
 * Converts strings into Gson-parsed objects, numbers, dates or nullable values, mapping null or
 * blank input to a default such as 0, "0" or null. Several numeric helpers go through onlyNumbers,
 * which strips every non-digit before parsing, so signs and decimal points are lost.
 */
package com.galrerio.extension

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.JsonUtil
import java.util.Date

const val NULL_VALUE_STRING = "null"

/**
 * Percent-decodes with Uri.decode before parsing; toParameterizedAsList also decodes,
 * toObjectAsList does not.
 */
fun <T> String.toObject(classOfT: Class<T>): T {
    return JsonUtil.fromJson(
        json = Uri.decode(this),
        classOfT = classOfT
    )
}

fun <T> String.toObjectAsList(classOfT: Class<T>): List<T> {
    val gson = Gson()
    val type = TypeToken.getParameterized(ArrayList::class.java, classOfT).type
    return gson.fromJson(this, type)
}

/**
 * The anonymous TypeToken subclass keeps the Map<String, Any> generic type at runtime; Gson's
 * default adapter gives JSON numbers as Double.
 */
inline fun String.toObjectAsMap(): Map<String, Any> {
    val gson = Gson()
    val type = object : TypeToken<Map<String, Any>>() {}.type
    return gson.fromJson(this,type)
}

fun <T> String.toParameterizedAsList(classOfT: Class<T>): List<T> {
    val gson = Gson()
    val type = TypeToken.getParameterized(ArrayList::class.java, classOfT).type
    return gson.fromJson(Uri.decode(this), type)
}

/**
 * Matches "null" in any case, so "NULL" also yields null.
 */
fun String.parseNull(): String? {
    return if (this.equals(other = NULL_VALUE_STRING, ignoreCase = true)) null else this
}

/**
 * "12.5" strips to "125" and gives 125; "-7" gives 7; a digit string too long for Long makes
 * toLong throw.
 */
fun String?.orZero(): Long {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) 0
    else this.onlyNumbers().toLong()
}

/**
 * No stripping, so "-7" gives -7, but " 7" or "1.5" throw NumberFormatException.
 */
fun String?.orZeroWithNegative(): Long {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) 0
    else this.toLong()
}

fun String?.orZeroAsInt(): Int {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) 0
    else this.onlyNumbers().toInt()
}

fun String?.orZeroString(): String {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) "0"
    else this
}

fun String.onlyNumbers(isToSetEmptyWhenNull: Boolean = false): String {
    return replace(Regex("[^0-9]"), "").run {
        // An all-non-digit input gives "" only with the flag set; otherwise orZeroString turns it
        // into "0".
        if (isToSetEmptyWhenNull && this.trim().isEmpty()) return@run ""
        return@run orZeroString()
    }
}

fun String?.orNull(): String? {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) null
    else this
}

fun String?.trimOrNull(): String? {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) null
    else this.trim()
}

fun String?.asDateParameter(): Date? {
    return if (this == null)  null else DateUtil.formatStringToDate(this, "yyyyMMddHHmmss")
}

/**
 * Non-digit characters left after trimming make toInt throw.
 */
fun String?.toIntOrZero(): Int {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) 0
    else this.trim().toInt()
}

fun String?.toIntOrZeroOnlyNumbers(): Int {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) 0
    else this.trim().onlyNumbers().toInt()
}

/**
 * The default is returned for blank input and also when FormatterUtil.parse gives null.
 */
fun String?.parseMoneyToDouble(defaultValueWhenNull: Double? = null): Double? {
    return if (isNullOrEmpty() || isNullOrBlank() || this.trim().isEmpty() || this.trim().isBlank()) defaultValueWhenNull
    else FormatterUtil.parse(text = this) ?: defaultValueWhenNull
}

/**
 * Decimals and signs count, so "1.5" and "-2" are numeric.
 */
fun String.isNumeric() = toDoubleOrNull() != null

/**
 * Falls back only on null; an empty string is kept.
 */
infix fun String?.or(other: String) = this ?: other
