/*
 * Declares the image actions a view model supplies: zoom, photo deletion, and receiving a cropped
 * bitmap.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap

interface ImageInterfaceViewModel {
	fun isToShowZoomOption():Boolean = true
	fun openZoomForProduct(appState: AppState, screenWidthPx: Int)
	fun isToShowDeletePhotoOption(): Boolean
	fun deletePhotoOption()
	fun doWhenImageIsCropped(bitmap: Bitmap)
}
