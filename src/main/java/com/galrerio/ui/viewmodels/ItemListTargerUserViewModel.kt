/*
 * Mutable pairing of a non-null bitmap with a description string.
 */
package com.galrerio.ui.viewmodels

import android.graphics.Bitmap

data class ItemListTargerUserViewModel(var img: Bitmap, var desc: String)
