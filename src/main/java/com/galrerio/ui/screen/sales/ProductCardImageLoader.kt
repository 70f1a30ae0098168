package com.galrerio.ui.screen.sales

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.galrerio.extension.orZero
import com.galrerio.model.Product
import com.galrerio.util.ImageCacheUtil

/**
 * Carga la imagen del producto desde la caché de forma asíncrona.
 */
suspend fun loadProductImage(
    product: Product?,
    imageState: MutableState<Bitmap?>
) {
    // A null product falls back to id zero through orZero.
    val bitmap = ImageCacheUtil.getImage(product?.id.orZero())
    // The bitmap is set only after this pause, even when the cache already has it.
    kotlinx.coroutines.delay(300L)
    imageState.value = bitmap
}
