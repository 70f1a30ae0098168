/*
 * Holds the display strings, user-code visibility flag, value colour and
 * tracoNoCampoLblInstallment flag for one payment report row.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

data class PaymentReportItem(
    var lblInstallment: String,
    var lblDesc: String,
    var lblName: String,
    var lblDate: String,
    var lblValue: String,
    var lblIdUser: String,
    var showCodeUser: Boolean,
    var colorLblValue: Color,
    var tracoNoCampoLblInstallment: Boolean
)
