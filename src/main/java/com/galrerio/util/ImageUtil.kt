/*
 * Converts bitmaps to and from compressed bytes and Base64 text, decodes images from resources,
 * content URIs and URLs, and picks which product image to show. Product lookups first ask
 * canShowImage about the session parameter. They then take either the product's stored photo,
 * decoded from Base64, or a bitmap from ImageCacheUtil. The WebP encoders choose the lossy WebP
 * format on API 30 and later and the older WebP constant below it. Editing is set up through a
 * UCrop builder, and zooming stores the bitmap in AppState before navigating to the zoom route.
 */
package com.galrerio.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.galrerio.R
import com.galrerio.extension.or
import com.galrerio.model.Parameter
import com.galrerio.model.Photo
import com.galrerio.model.Product
import com.galrerio.role.ParameterRole
import com.galrerio.ui.components.AppState
import com.galrerio.ui.screen.components.AppImageZoomViewScreenRoute
import com.galrerio.util.application.App
import com.yalantis.ucrop.UCrop
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

object ImageUtil {

    /**
     * Compression quality on the 0–100 scale that Bitmap.compress takes, used by getDataWebp and
     * the PNG encoders.
     */
    const val MAX_QUALITY = 90

    fun getDataWebp(image: Bitmap): ByteArray{
        val imageOutputStream = ByteArrayOutputStream()
        // WEBP_LOSSY exists only from API 30 (R), so earlier versions fall back to the WEBP
        // constant, which is deprecated from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            image.compress(CompressFormat.WEBP_LOSSY, MAX_QUALITY, imageOutputStream)
        }else{
            @Suppress("DEPRECATION")
            image.compress(CompressFormat.WEBP, MAX_QUALITY, imageOutputStream)
        }
        return imageOutputStream.toByteArray()
    }

    /**
     * Base64.DEFAULT adds line breaks to the output, and string64ToImage decodes with the same
     * flag, so the two round-trip.
     */
    fun imageToString64Webp(image: Bitmap): String {
        val webpData: ByteArray = getDataWebp(image)
        // Convert byte array to Base64 encoded String
        return Base64.encodeToString(webpData, Base64.DEFAULT)
    }

    /**
     * A null input yields the no_image placeholder instead of a decode, so callers get a bitmap
     * even when no photo string exists.
     */
    fun string64ToImage(imageAsBase64: String?): Bitmap {
        if(imageAsBase64 != null){
            val imageAsBytes: ByteArray = Base64.decode(imageAsBase64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
        }

        return getImageNoImageProduct()
    }

    fun getImageNoImageProduct(resources: Resources = App.instance.resources): Bitmap{
        return getImageFromResources(resources, R.drawable.no_image)
    }

    fun imageToString64(image: Bitmap): String {
        return imageToString64Webp(image)
    }

    fun getImageFromResources(resources: Resources = App.instance.resources, idRes: Int): Bitmap{
        return BitmapFactory.decodeResource(resources, idRes)
    }

    /**
     * Keeps the aspect ratio by scaling the height by the same factor as the width. For example, a
     * 700x500 image with the default 350 gives scale 0.5 and a 350x250 result. Both sizes are
     * truncated by toInt, so a 1000x333 image gives 333*0.35=116.55 and becomes 350x116.
     */
    fun resizeImage(image: Bitmap, newWidth: Float = 350f, resources: Resources = App.instance.resources): Bitmap{
        Log.d("RESIZE_IMG", "image width : ${image.width} - image height : ${image.height}")
        val scale: Float = newWidth / image.width
        val newHeight = image.height * scale
        Log.d("RESIZE_IMG", "newWidth : $newWidth -  scale : $scale - newHeight : $newHeight")
        // The last argument turns on filtering, which smooths the result when shrinking.
        val imageResized: Bitmap = Bitmap.createScaledBitmap(
            image,
            newWidth.toInt(),
            newHeight.toInt(),
            true
        )
        Log.d("RESIZE_IMG", "result image width / height : ${imageResized.width}/${imageResized.height}")
        return imageResized
    }

    fun getByteArrayFromBitMap(image: Bitmap): ByteArray{
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality here has no effect on the output.
        image.compress(CompressFormat.PNG, MAX_QUALITY, baos)
        return baos.toByteArray()
    }

    /**
     * Same encoding as getDataWebp, but at quality 95 instead of MAX_QUALITY.
     */
    fun getByteArrayFromBitMapAsWebp(image: Bitmap): ByteArray{
        val baos = ByteArrayOutputStream()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            image.compress(CompressFormat.WEBP_LOSSY, 95, baos)
        }else{
            @Suppress("DEPRECATION")
            image.compress(CompressFormat.WEBP, 95, baos)
        }
        return baos.toByteArray()
    }

    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap{
        // ImageDecoder arrived in API 28, so older versions use the MediaStore call, which is
        // deprecated on newer APIs.
        if (Build.VERSION.SDK_INT < 28) {
            return MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            return ImageDecoder.decodeBitmap(source)
        }
    }

    /**
     * Returns null only when canShowImage is false and ignoreShowImageParameter is false. With
     * isToShowWithZoom, the product's photo is looked up and decoded from Base64 on every call.
     * Otherwise the bitmap comes from ImageCacheUtil, keyed by the product id.
     */
    fun getImage(
        product: Product,
        isToShowWithZoom: Boolean = false,
        screenWidthPx: Int? = null,
        ignoreShowImageParameter: Boolean = false
    ): Bitmap?{
        val canShowImage: Boolean = canShowImage()
        Log.d("IMAGE_64", "Image for product -> ${product.id}")
        if(canShowImage || ignoreShowImageParameter){
            // The inner return leaves the function directly, so only the else branch supplies the
            // if-expression's value.
            return if(isToShowWithZoom){
                Log.d("IMAGE_64", "Getting photo by Find for product -> ${product.id}")
                val imageBase64: String = PhotoDefaultUtil.returnPhotoBase64(Photo.findByProduct(product.id))
                Log.d("IMAGE_64", "string64ToImage for product -> ${product.id}")
                val imageReceived: Bitmap = string64ToImage(imageBase64)
                Log.d("IMAGE_64", "Returning the image for product -> ${product.id}")
                Log.d("IMAGE_64", "Allocated memory size -> ${imageReceived.allocationByteCount}")
                return imageReceived
            }else {
                val imageReceived = ImageCacheUtil.getImage(product.id)
                Log.d("IMAGE_64", "Allocated memory size -> ${imageReceived.allocationByteCount}")
                imageReceived
            }
        }

        return null
    }

    fun getImageForView(
        product: Product,
        ignoreShowImageParameter: Boolean = false
    ): Bitmap?{
        val canShowImage: Boolean = canShowImage()
        // Same visibility check as getImage, but it reads through
        // ImageCacheUtil.getImageOnlyForView.
        return if(canShowImage || ignoreShowImageParameter) ImageCacheUtil.getImageOnlyForView(product.id)
        else null
    }

    /**
     * Images are hidden only when the SHOW_IMAGE_LIST_PRODUCT session parameter exists and its
     * value is exactly "N". A missing parameter or any other value, including "n", shows them.
     */
    fun canShowImage(): Boolean{
        if(ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT) != null){
            val parameter: Parameter? = ParameterRole.getParameterSession(ParameterRole.SHOW_IMAGE_LIST_PRODUCT)
            if(parameter!!.value == "N")
                return false
        }
        return true
    }

    fun getImageOptimizedForSmallView(product: Product): Bitmap{
        return ImageCacheUtil.getImageOptimizedForSmallView(product.id)
    }

    /**
     * Produces the same PNG bytes as getByteArrayFromBitMap.
     */
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        bitmap.compress(CompressFormat.PNG, MAX_QUALITY, byteBuffer)
        return byteBuffer.toByteArray()
    }

    /**
     * Returns a pair of an error message and a bitmap, and on each path one of the two is null.
     */
    suspend fun getPhotoByUrl(
        context: Context,
        photoLink: String
    ): Pair<String?, Bitmap?> {
        try{
            // Download the image from the link
            val result = context.let {
                val loader = ImageLoader(it)
                // Hardware bitmaps keep their pixels in GPU memory and cannot be read or
                // compressed in software, so they are turned off here.
                val requestImg = ImageRequest.Builder(it)
                    .data(photoLink)
                    .allowHardware(false)
                    .build()
                loader.execute(requestImg)
            }

            if(result is SuccessResult){
                val drawable = result.drawable
                // Assumes the decoded drawable is a BitmapDrawable. Any other type throws
                // ClassCastException, which the catch turns into an error pair.
                val bitmapFromUrl = (drawable as BitmapDrawable).bitmap
                return Pair(null, bitmapFromUrl)
            }else {
                // Coil's execute returns either SuccessResult or ErrorResult, so this cast covers
                // the remaining case.
                val throwable = ( result as ErrorResult).throwable
                val exceptionMessage = throwable.message or context.getString(
                    R.string.unknown_error
                )
                return Pair(
                    context.getString(
                        R.string.image_download_error_from_firebase,
                        exceptionMessage
                    ),
                    null
                )
            }

        }catch (e: Exception){
            // Rethrowing keeps coroutine cancellation working. Swallowing it would let a cancelled
            // caller go on as though the download had merely failed.
            if (e is CancellationException) throw e
            return Pair(
                context.getString(
                    R.string.image_download_error_from_firebase,
                    e.message
                ),
                null
            )
        }
    }

    /**
     * Crops to a 1:1 square and writes a quality-100 JPEG to a fixed file in the cache directory,
     * so each crop overwrites the previous result. Toolbar and status bar colors are set to black
     * only in dark mode and are left unset here otherwise.
     */
    fun getImageCropOptions(
        uriNotNull: Uri,
        isDarkMode: Boolean,
        context: Context
    ): UCrop {
        val options = UCrop.Options()
        options.setCompressionQuality(100)
        options.setCompressionFormat(CompressFormat.JPEG)
        options.setHideBottomControls(true)
        options.setToolbarWidgetColor(
            context.resources.getColor(
                R.color.icons,
                context.theme
            )
        )
        options.setToolbarTitle(context.getString(R.string.edit_photo))
        if (isDarkMode) {
            options.setToolbarColor(
                context.resources.getColor(
                    R.color.black,
                    context.theme
                )
            )
            options.setStatusBarColor(
                context.resources.getColor(
                    R.color.black,
                    context.theme
                )
            )
        }

        return UCrop
            .of(
                uriNotNull,
                Uri.fromFile(File(context.cacheDir, "SampleCropImage.jpg"))
            )
            .withAspectRatio(1f, 1f)
            .withOptions(options)
    }

    /**
     * Scales both axes by scale through a Matrix, with the filter argument false so no smoothing
     * is applied. When isNecessaryToKeepOrig is false, the source bitmap is recycled, so the
     * caller must not draw or read it afterwards.
     */
    private fun resizeImageHighQuality(
        image: Bitmap,
        targetWidth: Int,
        targetHeight: Int,
        scale: Float,
        isNecessaryToKeepOrig: Boolean
    ): Bitmap {
        val width: Int = image.width
        val height: Int = image.height

        val scaleWidth = scale
        val scaleHeight = scale
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        val resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false)

        if( !isNecessaryToKeepOrig )
            image.recycle()

        return resizedBitmap
    }

    /**
     * Send the image to Zoom screen.
     * */
    fun sendImageToZoom(
        appState: AppState,
        imageToGetZoom: Bitmap
    ){
        // The bitmap is stored under image_arg before navigating, so the zoom screen can read it
        // when it opens.
        appState.sendComplexObject("image_arg", imageToGetZoom)
        appState.navigate(AppImageZoomViewScreenRoute.route)
    }

}
