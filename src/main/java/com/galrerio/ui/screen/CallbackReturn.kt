package com.galrerio.ui.screen

import android.graphics.Bitmap

/** Answer of an image load: the bitmap, or null with a message. */
fun interface CallbackReturn {
    fun onReturn(bitmap: Bitmap?, msgReturn: String?)
}
