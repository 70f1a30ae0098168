package com.galrerio.ui.screen.sales

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.galrerio.extension.orZero
import com.galrerio.model.SalesProduct
import com.galrerio.util.ImageCacheUtil

import kotlinx.coroutines.delay

/**
 * The state is always written, so a null bitmap replaces any image shown before.
 */
internal suspend fun fetchCardProductImage(
    salesProduct: SalesProduct, imageState: MutableState<Bitmap?>
) {
    // A null product id becomes 0, so the lookup then uses key 0.
    val bitmap = ImageCacheUtil.getImage(
        salesProduct.product.id.orZero()
    )
    delay(300) // Espera de 300ms antes de mostrar la imagen
    imageState.value = bitmap // Actualiza la imagen en el Composable
}
