/*
 * Holds the total, paid and pending amounts as display strings.
 */
package com.galrerio.ui.screen.reports

data class ReportDebtInMonthHeader(
    val lblValueTotal: String,
    val lblValuePaid: String,
    val lblValuePending: String
)
