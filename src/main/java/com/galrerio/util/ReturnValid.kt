package com.galrerio.util

/**
 * Validation outcome: a validity flag plus an optional explanatory message.
 */
data class ReturnValid(val isValid: Boolean, val msg: String?) {}
