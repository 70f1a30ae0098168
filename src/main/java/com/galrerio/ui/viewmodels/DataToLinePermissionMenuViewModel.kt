/*
 * Mutable holder pairing a PermissionOptions object with its permission flag, image and
 * description. Every field starts null.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap
import com.galrerio.model.PermissionOptions

class DataToLinePermissionMenuViewModel {
    var isPermited: Boolean? = null
    var image: Bitmap? = null
    var desc: String? = null
    var obje : PermissionOptions? = null
}
