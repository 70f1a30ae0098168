/*
 * Mutable holder that UCropContract.parseResult fills with the crop's URIs, success flag and
 * bitmap.
 */
package com.galrerio.ui.components.contract

import android.graphics.Bitmap
import android.net.Uri

class CropImageResult {
    var uriInput: Uri? = null
    var uriOutput: Uri? = null
    var isSuccessful: Boolean = false
    var bitmap: Bitmap? = null
}
