/*
 * Fills a ListInstallmentSaleCell with fixed sample labels, a zero amount, a sample date and a
 * white background, then renders it through InstallmentItemCard as a single preview row.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrerio.ui.viewmodels.ListInstallmentSaleCell

@Composable
fun ListInstallmentSaleScreenPreview(){
    val item = ListInstallmentSaleCell()
    item.lblPaid = "Paid: No"
    item.lblValuePending = "Pending: US$ 0.00"
    item.lblValue = "Original: US$ 0.00"
    item.lblAmountInstallment = "0/0"
    item.lblDate = "12/12/2022"
    item.backgroundColor = Color.White
    InstallmentItemCard(
        item = item
    )
}
