/*
 * Immutable row for a cash-register report: preformatted labels, the colour for the value, and two
 * display flags.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

public data class ReportCashRegisterItem(
    val lblDesc: String,
    val lblDate: String,
    val lblValue: String,
    val lblInstamment: String,
    val colorValue: Color,
    val lblName: String,
    val lblInstammentRiscado: Boolean,
    val isExpense: Boolean,
)
