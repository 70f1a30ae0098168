/*
 * Holds one user list line: name, type description and bitmap image.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class LineInformationListUser(
    var name: String,
    var descType: String,
    var image: Bitmap,
)
