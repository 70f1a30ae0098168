/*
 * Fetches a product's cached bitmap on the IO dispatcher and, after a fixed pause, publishes it
 * into a Compose state that the caller observes.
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

object ProductImageLoader {
    suspend fun loadProductImage(
        salesProduct: ShSalesProduct,
        imageState: MutableState<Bitmap?>
    ) = withContext(Dispatchers.IO) {
        // The id goes through orZero before the cache lookup, so a product with a null id still
        // reaches getImage.
        val bitmap = ImageCacheUtil.getImage(salesProduct.product.id.orZero())
        delay(300)
        imageState.value = bitmap
    }
}
