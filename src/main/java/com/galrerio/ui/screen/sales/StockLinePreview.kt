/*
 * Renders one StockLine from a sample ItemProductSalesView with a null amount, add and remove
 * buttons visible and an editable amount field. It is paired with a plain state holding the same
 * stock figure, and every callback is a no-op.
 */
package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.galrerio.ui.viewmodels.ItemProductSalesView

@Composable
fun StockLinePreview(){
    val stock = mutableStateOf("100000")
    StockLine(
        view = ItemProductSalesView(
            lblDesc = "Stock line preview",
            lblStock = "100000",
            txtAmount = null,
            btnAddAndRemoveIsHidden = false,
            txtAmountIsReadOnly = false
        ),
        state = stock,
        onActionRemove = {},
        onActionAdd = {},
        onChangeValue = {}
    )
}
