/*
 * Holds the display fields of one product row in a sale: texts, product image and code label.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

class CellSalesProduct {
    var txtDesc: String? = null
    var txtValue: String? = null
    var txtDiscount: String? = null
    var txtQuantity: String? = null
    var imageProduct: Bitmap? = null
    var lblCodeProduct: String? = null
}
