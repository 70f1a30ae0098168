package com.galrerio.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import java.io.File

/**
 * Content URIs for the app's files through the FileProvider declared in the manifest
 * (authority com.galrerio.fileprovider, paths in res/xml/fileprovider_paths.xml).
 */
object FileProviderUtil {

    const val AUTHORITY = "com.galrerio.fileprovider"

    /**
     * A file outside the provider's folders (files, cache, external files/cache), such as the
     * database file sent as a backup, is first copied to cache/shared under its own name.
     */
    fun getUriFromFile(context: Context, file: File): Uri {
        val roots = listOfNotNull(context.filesDir, context.cacheDir, context.getExternalFilesDir(null), context.externalCacheDir)
            .map { it.canonicalPath }
        val path = file.canonicalPath
        val shared = if (roots.any { path == it || path.startsWith(it + File.separator) }) {
            file
        } else {
            val folder = File(context.cacheDir, "shared")
            folder.mkdirs()
            file.copyTo(File(folder, file.name), overwrite = true)
        }
        return FileProvider.getUriForFile(context, AUTHORITY, shared)
    }

    /** A new empty image file in the cache, as the URI the camera writes its picture to. */
    fun getImageUri(context: Context): Uri {
        val folder = File(context.cacheDir, "images")
        folder.mkdirs()
        val file = File.createTempFile("IMG_", ".jpg", folder)
        return getUriFromFile(context, file)
    }

    /** The display name of the document behind the URI (or its last path segment). */
    fun resolverUriRealName(context: Context, uri: Uri): String {
        var name: String? = null
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) name = cursor.getString(index)
                }
            }
        }
        return name ?: uri.lastPathSegment ?: ""
    }
}
