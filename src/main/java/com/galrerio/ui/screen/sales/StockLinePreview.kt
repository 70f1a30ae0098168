package com.galrerio.ui.screen.sales

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.galrerio.ui.viewmodels.ItemProductSalesView

@Composable
fun StockLinePreview(){
    // Skipping remember is harmless here because every callback is a no-op, so the quantity never
    // changes.
    val stock = mutableStateOf("100000")
    StockLine(
        product = ItemProductSalesView(
            productName = "Stock line preview",
            price = "150000",
            currentStock = "100000",
            isService = false,
            isLoading = false
        ),
        stockToSale = stock,
        onQuantityChange = {},
        onCreateInstallment = {},
        onRemoveItem = {}
    )
}
