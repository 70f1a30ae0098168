/*
 * Optional hour, minute, second and 24-hour flag, each null by default.
 */
package com.galrerio.util

data class TimeComponents(
    val hour: Int? = null,
    val minute: Int? = null,
    val second: Int? = null,
    val is24Hour: Boolean? = null
)
