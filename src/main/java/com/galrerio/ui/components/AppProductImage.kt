/*
 * Draws product bitmaps in two ways: as a sized, clipped and optionally clickable thumbnail, and
 * as a full-screen view zoomed by pinch gestures. The thumbnail picks its bitmap and its click
 * action from several optional sources. The zoom screen it can navigate to receives a separate
 * image from ImageUtil.getImage.
 */
package com.galrerio.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrerio.model.Product
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.util.ImageUtil

/**
 * The product's picture: bitmapToShow or imageUrl when given, else the product's cached image
 * (hidden when the store hides product images, unless isToIgnoreShowImageParam). A click runs the
 * given callback (onClick, onImageClick or onProductImageClickCallback); without one and with
 * showZoom the full photo opens in the zoom screen.
 */
@Composable
fun AppProductImage(
    appState: AppState? = null,
    product: Product? = null,
    modifier: Modifier = Modifier,
    isCircular: Boolean = false,
    isToIgnoreShowImageParam: Boolean = false,
    imageUrl: Bitmap? = null,
    bitmapToShow: Bitmap? = null,
    imageSize: Dp = 56.dp,
    showZoom: Boolean = false,
    showShadow: Boolean = false,
    onClick: (() -> Unit)? = null,
    onImageClick: (() -> Unit)? = null,
    onProductImageClickCallback: (() -> Unit)? = null,
) {
    // The sources are tried in the order bitmapToShow, imageUrl, then the product's view image.
    // When none yields a bitmap, nothing is drawn and there is no click area.
    val image: Bitmap = bitmapToShow ?: imageUrl
        ?: product?.let { ImageUtil.getImageForView(it, isToIgnoreShowImageParam) }
        ?: return
    // A caller's callback takes precedence. Zoom navigation is built only when showZoom is set and
    // both appState and product are present; otherwise the image is not clickable.
    val clickAction: (() -> Unit)? = onClick ?: onImageClick ?: onProductImageClickCallback
        ?: if (showZoom && appState != null && product != null) {
            {
                AppImageZoomViewScreenRoute.navigate(
                    appState,
                    ImageUtil.getImage(
                        product,
                        isToShowWithZoom = true,
                        ignoreShowImageParameter = isToIgnoreShowImageParam
                    )
                )
            }
        } else null
    val shape = if (isCircular) CircleShape else RoundedCornerShape(8.dp)
    var imageModifier = modifier.size(imageSize)
    // The shadow is applied with the same shape as the clip, so it follows the rounded or circular
    // outline.
    if (showShadow) imageModifier = imageModifier.shadow(4.dp, shape)
    imageModifier = imageModifier.clip(shape)
    // clickable comes after clip, so its ripple stays inside the shape.
    if (clickAction != null) imageModifier = imageModifier.clickable { clickAction() }
    // Crop fills the square size and cuts off the overflow, so a non-square picture loses its
    // edges.
    Image(
        bitmap = image.asImageBitmap(),
        contentDescription = null,
        modifier = imageModifier,
        contentScale = ContentScale.Crop
    )
}

/**
 * Full-size image that can be pinched to zoom and dragged while zoomed.
 */
@Composable
fun AppImageZoom(image: Bitmap, modifier: Modifier = Modifier) {
    // Scale and offset live only in this composition, so each opening starts at 1x with no shift.
    val scale = remember { mutableFloatStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTransformGestures { _, pan, zoom, _ ->
                    scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
                    // Back at 1x the offset resets to zero so the image recentres. While zoomed,
                    // each pan adds to the shift with no bound that keeps the image on screen.
                    offset.value = if (scale.floatValue == 1f) Offset.Zero else offset.value + pan
                }
            }
    ) {
        // Fit shows the whole picture, and the graphics layer then scales and shifts it without a
        // new layout pass.
        Image(
            bitmap = image.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offset.value.x,
                    translationY = offset.value.y
                ),
            contentScale = ContentScale.Fit
        )
    }
}
