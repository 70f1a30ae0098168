package com.galrerio.ui.viewmodels

/**
 * Display strings for one budget row, filled by BudgetListViewModel.getItemList.
 */
class BudgetListItem {

    // Variáveis do border Item
    var lblName: String? = null
    var lblDate: String? = null
    var lblValue: String? = null
}
