/*
 * Holds three nullable texts (description, code and minimum label) for one display row.
 */
package com.galrerio.ui.viewmodels

data class DataProductStockMinimumViewModel (
    var desc:String?,
    var code: String?,
    var lblMinimum: String?
)
