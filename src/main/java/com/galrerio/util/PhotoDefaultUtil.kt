package com.galrerio.util

import android.graphics.Bitmap
import com.galrerio.R
import com.galrerio.model.Photo
import com.galrerio.model.PhotoStore

/**
 * Object utility class to manage and retrieve default photo images.
 */
object PhotoDefaultUtil {

    /**
     * The default image loaded from resources.
     */
    private val defautImage: Bitmap = ImageUtil.getImageFromResources(idRes = R.drawable.no_image)

    /**
     * The base64 representation of the default image.
     */
    private val base64PhotoDefault: String = ImageUtil.imageToString64(defautImage)

    /**
     * The default logo image loaded from resources.
     */
    private val defautImageLogo: Bitmap = ImageUtil.getImageFromResources(idRes = R.drawable.icon_my_store)

    /**
     * The base64 representation of the default logo image.
     */
    private val base64PhotoDefaultLogo: String = ImageUtil.imageToString64(defautImageLogo)

    /**
     * Returns the default image.
     *
     * @return The default image as a [Bitmap].
     */
    fun getDefautImage(): Bitmap {
        // The same Bitmap instance is returned on every call, so recycling or drawing on it
        // affects every caller.
        return defautImage
    }

    /**
     * Returns the base64 representation of the default image.
     *
     * @return The base64 string of the default image.
     */
    fun getBase64PhotoDefault(): String {
        return base64PhotoDefault
    }

    /**
     * Returns the default logo image.
     *
     * @return The default logo image as a [Bitmap].
     */
    fun getDefautImageLogo(): Bitmap {
        return defautImageLogo
    }

    /**
     * Returns the base64 representation of the default logo image.
     *
     * @return The base64 string of the default logo image.
     */
    fun getBase64PhotoDefaultLogo(): String {
        return base64PhotoDefaultLogo
    }

    /**
     * Compares the provided image with the default image.
     *
     * @param image The image to compare.
     * @return `true` if the provided image is the same as the default image, `false` otherwise.
     */
    fun compareWithDefault(image: Bitmap): Boolean {
        // The image is re-encoded before comparing. It matches only if the encoding gives exactly
        // the stored default string.
        val base64 = ImageUtil.imageToString64(image)
        return compareWithDefault(base64)
    }

    /**
     * Compares the base64 string with the default base64 string.
     *
     * @param base64Image The base64 string to compare.
     * @return `true` if the provided base64 string is the same as the default base64 string, `false` otherwise.
     */
    fun compareWithDefault(base64Image: String): Boolean {
        // Exact string equality: extra whitespace or a different encoding of the same picture
        // gives false. This checks only the product default, never the logo.
        return if (base64PhotoDefault == base64Image) true else false
    }

    /**
     * Returns the appropriate image based on the provided [Photo] object.
     * If the photo is null or marked as default, returns the default image.
     *
     * @param photo The [Photo] object.
     * @return The [Bitmap] representation of the photo.
     */
    fun returnPhotoImage(photo: Photo?): Bitmap {
        if (photo == null) return defautImage
        if (photo.isDefault == 1) return defautImage
        // A base64 value that is empty or only whitespace counts as no photo.
        if (photo.isDefault == 0 && (photo.base64 == null || photo.base64!!.trim() == "")) return defautImage
        // The string is decoded again on every call, with no caching.
        return ImageUtil.string64ToImage(photo.base64!!)
    }

    /**
     * Returns the appropriate base64 string based on the provided [Photo] object.
     * If the photo is null or marked as default, returns the default base64 string.
     *
     * @param photo The [Photo] object.
     * @return The base64 string representation of the photo.
     */
    fun returnPhotoBase64(photo: Photo?): String {
        if (photo == null) return base64PhotoDefault
        if (photo.isDefault == 1) return base64PhotoDefault
        if (photo.isDefault == 0 && (photo.base64 == null || photo.base64!!.trim() == "")) return base64PhotoDefault
        // Returned exactly as stored, untrimmed.
        return photo.base64!!
    }

    /**
     * Returns the appropriate logo image based on the provided [PhotoStore] object.
     * If the photo is null, returns the default logo image.
     *
     * @param photo The [PhotoStore] object.
     * @return The [Bitmap] representation of the logo photo.
     */
    fun returnPhotoLogo(photo: PhotoStore?): Bitmap {
        if (photo == null) return defautImageLogo
        // PhotoStore has no default flag here, so only a blank base64 falls back to the logo.
        if (photo.base64 == null || photo.base64!!.trim() == "") return defautImageLogo
        return ImageUtil.string64ToImage(photo.base64!!)
    }

    /**
     * Returns the appropriate base64 logo string based on the provided [PhotoStore] object.
     * If the photo is null, returns the default base64 logo string.
     *
     * @param photo The [PhotoStore] object.
     * @return The base64 string representation of the logo photo.
     */
    fun returnBase64Logo(photo: PhotoStore?): String {
        if (photo == null) return base64PhotoDefaultLogo
        if (photo.base64 == null || photo.base64!!.trim() == "") return base64PhotoDefaultLogo
        return photo.base64!!
    }

}
