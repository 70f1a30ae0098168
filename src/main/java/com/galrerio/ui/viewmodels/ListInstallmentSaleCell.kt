/*
 * Plain holder for the display strings and colors of one installment row, filled by
 * ListInstallmentSaleViewModel.getFormattedLine.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

class ListInstallmentSaleCell {

    var lblDate: String? = null
    var lblPaid: String? = null
    var lblValuePending: String? = null
    var lblValue: String? = null
    var lblAmountInstallment: String? = null
    var backgroundColor: Color? = null;
    var textColor: Color? = null;

}
