/*
 * Gives nullable booleans defaults and converts them to 0/1 bits and Y/N signals.
 */
package com.galrerio.extension

const val NO_SIGNAL = "N"
const val YES_SIGNAL = "Y"

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true

fun Boolean?.toBit() = this?.let { if (it) 1 else 0 } ?: 0

/**
 * Null is treated as false, so it yields 1.
 */
fun Boolean?.inverseToBit() = if (this == null) 1 else if (this) 0 else 1

fun Boolean.asYesOrNo() = if (this) YES_SIGNAL else NO_SIGNAL
