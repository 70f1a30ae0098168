package com.galrerio.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Normalizer

/** A cursor column index of -1 (column absent) becomes 0. */
fun Int.min0(): Int = if (this < 0) 0 else this

@JvmName("min0Of") fun min0(value: Int): Int = value.min0()

/** Money rounding: 2 places, half-even (as the *MLSDefault helpers). */
fun BigDecimal.roundDefault(): BigDecimal = setScale(2, RoundingMode.HALF_EVEN)

@JvmName("roundDefaultOf") fun roundDefault(value: BigDecimal): BigDecimal = value.roundDefault()

/** As String.toIntOrNull, also for a null text. */
fun String?.toIntOrNull(): Int? {
    if (this == null) return null
    return try {
        Integer.parseInt(this)
    } catch (e: NumberFormatException) {
        null
    }
}

/** The text without accents (e.g. "Ação" gives "Acao"). */
fun String.unaccent(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

/** The text cut to at most length characters. */
fun String.trunc(length: Int): String = if (this.length > length) substring(0, maxOf(length, 0)) else this

/** Opens the system settings page of this app (permissions). */
fun openAppSystemSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
