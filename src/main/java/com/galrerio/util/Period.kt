package com.galrerio.util

import java.util.Date

// Data class representing a date range
data class Period(
    val initialDate: Date? = null,
    val finalDate: Date? = null
)
