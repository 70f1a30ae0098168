/*
 * Holds a name with its details string as an immutable value.
 */
package com.galrerio.ui.viewmodels

data class ReportDebtItemLine(
    val name: String, val details: String
)
