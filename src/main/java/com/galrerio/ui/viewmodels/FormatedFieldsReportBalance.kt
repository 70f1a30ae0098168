package com.galrerio.ui.viewmodels

/**
 * Holds all displayable (pre-formatted) fields for a single category+type
 * row in the balance report.
 */
data class FormatedFieldsReportBalance(
    val categDesc: String,
    val typeDesc: String,
    val profitAverage: String,
    val stockTotal: String,
    val costTotal: String,
    val valueTotal: String,
    val profitTotal: String
)
