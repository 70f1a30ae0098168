package com.galrerio.ui.viewmodels

/**
 * Text of one line in the products list of a sale's profit.
 */
data class ItemListProductsFromProfitSaleViewModel(var desc: String? = null, var detail: String? = null)
