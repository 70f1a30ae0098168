/*
 * Holds the image log tag, exposed to Java as ImageCacheUtilKt.
 */
@file:JvmName("ImageCacheUtilKt")

package com.galrerio.util

const val IMAGE_TAG: String = "IMAGE_UTIL_TAG"
