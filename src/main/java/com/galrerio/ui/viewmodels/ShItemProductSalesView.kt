/*
 * Holds the optional label texts and the visibility and read-only flags for one product sales row.
 */
package com.galrerio.ui.viewmodels

data class    ShItemProductSalesView(
    var lblDesc: String?,
    var lblStock: String?,
    var txtAmount: String?,
    var btnAddAndRemoveIsHidden: Boolean?,
    var txtAmountIsReadOnly: Boolean?,
)
