package com.galrerio.ui.viewmodels

/**
 * Text of one line in the expenses list of a sale's profit.
 */
data class ItemListExpenseFromProfitSaleViewModel(var desc: String? = null, var value: String? = null)
