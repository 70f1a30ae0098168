/*
 * Shows a bitmap in the app's zoomable image component, inside an AppColumnScroll with scrolling
 * turned off.
 */
package com.galrerio.ui.screen.components

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppImageZoom

@Composable
fun AppImageZoomViewScreen(image: Bitmap) {

    AppColumnScroll(scroll = false) {

        AppImageZoom(image)

    }
}
