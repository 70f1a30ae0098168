/*
 * Converts nullable epoch-millisecond values to null when zero or negative, or to strings
 * formatted through DateUtil.
 */
package com.galrerio.extension

import com.galrerio.util.DateUtil
import java.util.Date

fun Long?.orNull(): Long? {
    if (this == null) return null
    return if (this > 0) this else null
}

fun Long?.toDateAsString(format: String = "dd/MM/yyyy HH:mm:ss"): String? {
    if (this == null) return null
    return DateUtil.formatDateToString(Date(this), format)
}
