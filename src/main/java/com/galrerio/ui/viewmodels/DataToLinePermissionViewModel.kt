/*
 * Holds one permission row: the PermissionOptions object, whether it is permitted, its image and
 * its text. All fields start null.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap
import com.galrerio.model.PermissionOptions

class DataToLinePermissionViewModel {
    var isPermited: Boolean? = null
    var image: Bitmap? = null
    var desc: String? = null
    var obje : PermissionOptions? = null
}
