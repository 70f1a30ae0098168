/*
 * One debt-report row: its display strings and status colour, plus the optional ReportDebtItem
 * behind it.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

import com.galrerio.model.report.ReportDebtItem

public data class ReportDebtInMonthResultItem(
    val name: String,
    val date: String,
    val value: String,
    val paid: String,
    val status: String,
    val hexColorStatus: Color,
    val reportItem: ReportDebtItem?
)
