/*
 * Holds one sales-list product row's texts plus its hidden and read-only flags.
 */
package com.galrerio.ui.viewmodels

data class ItemProductSalesView(
    var lblDesc: String?,
    var lblStock: String?,
    var txtAmount: String?,
    var btnAddAndRemoveIsHidden: Boolean?,
    var txtAmountIsReadOnly: Boolean?,
)
