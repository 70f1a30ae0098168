/*
 * Keeps product bitmaps in one shared in-memory map keyed by product id, and on a miss decodes the
 * product's base64 photo. All loaders share the entry, so whichever loader fills an id first fixes
 * its size. Later calls return that bitmap whatever width they ask for. The suspend wrappers run
 * loading on the IO dispatcher. deleteImageCache drops one entry, while clearCache swaps in a new
 * empty map.
 */
package com.galrerio.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue

import com.galrerio.R
import com.galrerio.model.Photo
import com.galrerio.ui.screen.CallbackReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Collections
import java.util.LinkedHashMap

object ImageCacheUtil {
    @Volatile
    var list: MutableMap<Int, Bitmap?> = Collections.synchronizedMap(LinkedHashMap<Int, Bitmap?>())

    /**
     * On a miss, decodes the photo, scales it to newWidth and caches it. A hit returns the cached
     * bitmap unchanged.
     */
    fun getImage(productId: Int, newWidth: Float = 300f): Bitmap {
        var originalImg = list.get(productId);
        if (originalImg == null) {
            var imgText = PhotoDefaultUtil.returnPhotoBase64(Photo.findByProduct(productId))
            var bitmap = ImageUtil.string64ToImage(imgText)

            originalImg = ImageUtil.resizeImage(bitmap, newWidth)
            list.set(productId, originalImg);
        }
        return originalImg!!
    }

    fun getImageWithoutSearch(productId: Int): Bitmap? {

        // Never loads anything. It returns only what is already cached, and gives null for ids of
        // 0 or below.
        if (productId > 0) {
            return list.get(productId)
        }
        return null

    }

    fun getImageOnlyForView(productId: Int): Bitmap {
        var originalImg = list.get(productId);
        if (originalImg == null) {
            var imgText = PhotoDefaultUtil.returnPhotoBase64(Photo.findByProduct(productId))
            var bitmap = ImageUtil.string64ToImage(imgText)

            // The unscaled decode is cached, so later small-view calls for this id also get the
            // full-size bitmap.
            originalImg = bitmap
            list.set(productId, originalImg);
        }
        return originalImg!!
    }

    fun getImageOptimizedForSmallView(productId: Int, newWidth: Float = 110f): Bitmap {
        var originalImg = list.get(productId);
        if (originalImg == null) {
            var imgText = PhotoDefaultUtil.returnPhotoBase64(Photo.findByProduct(productId))
            var bitmap = ImageUtil.string64ToImage(imgText)

            originalImg = ImageUtil.resizeImage(bitmap, newWidth)
            list.set(productId, originalImg);
        }
        return originalImg!!
    }

    /**
     * The same as getImage, except that a null from resizing is returned instead of hitting !!.
     */
    fun getImageToZoom(productId: Int, newWidth: Float = 300f): Bitmap? {
        var originalImg = list.get(productId);
        if (originalImg == null) {
            var imgText = PhotoDefaultUtil.returnPhotoBase64(Photo.findByProduct(productId))
            var bitmap = ImageUtil.string64ToImage(imgText)

            originalImg = ImageUtil.resizeImage(bitmap, newWidth)
            list.set(productId, originalImg);
        }
        return originalImg
    }

    /** The small-view image of the product, loaded off the main thread when not cached yet. */
    suspend fun getOrLoadBitmap(productId: Int, newWidth: Float = 110f): Bitmap? =
        withContext(Dispatchers.IO) {
            try {
                getImageOptimizedForSmallView(productId, newWidth)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /** Loads the product image off the main thread and hands it (or the error) to the callback. */
    suspend fun getImageProduct(context: Context, productId: Int, callback: CallbackReturn) {
        val result = withContext(Dispatchers.IO) {
            try {
                Pair(getImageOptimizedForSmallView(productId), null)
            } catch (e: Exception) {
                // Uses unknown_error when the exception has no message. The callback then runs
                // back in the caller's context, getting either a bitmap or a message.
                Pair(null, e.localizedMessage ?: context.getString(R.string.unknown_error))
            }
        }
        callback.onReturn(result.first, result.second)
    }

    fun convertPix(resources: Resources) {
        val width = 80f
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, resources.getDisplayMetrics())
    }

    fun deleteImageCache(productId: Int) {
        list.remove(productId)
    }

    fun clearCache() {
        list = Collections.synchronizedMap(LinkedHashMap<Int, Bitmap?>())
    }

}
