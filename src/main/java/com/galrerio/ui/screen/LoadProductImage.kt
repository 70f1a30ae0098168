/*
 * Fetches a product's image from ImageCacheUtil on the IO dispatcher and, after a 300 ms pause,
 * writes it into the given Compose state.
 */
package com.galrerio.ui.screen

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.galrerio.extension.orZero
import com.galrerio.model.ShSalesProduct
import com.galrerio.util.ImageCacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun loadProductImage(salesProduct: ShSalesProduct, imageState: MutableState<Bitmap?>) {
    withContext(Dispatchers.IO) {
        // A null product id becomes zero through orZero before the cache lookup.
        val image = salesProduct.product.id.orZero()
            .let { ImageCacheUtil.getImage(it) }

        // Esperar un momento antes de actualizar la imagen
        delay(300)

        // The lookup result is assigned as is, so a null result leaves the state holding null.
        imageState.value = image
    }
}
