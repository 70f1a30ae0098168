package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

/**
 * One row of the barcode label list: product image, code, description and the quantity text,
 * filled by BarcodeImpressViewModel.setFieldsInLineTable.
 */
class BarcodeImpressItemLine {
    var image: Bitmap? = null
    var code: String = ""
    var desc: String = ""
    var qtd: String = ""
}
