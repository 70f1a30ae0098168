/*
 * Hands local files to other apps. shareAFile sends one through a chooser with URI access granted,
 * and openPdfFile asks a viewer to open a PDF. Both first turn the File into a content URI through
 * FileProviderUtil.
 */
package com.galrerio.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.MimeTypeMap

import com.galrerio.R
import com.galrerio.util.application.App

import java.io.File

object ShareFileUtil {
    fun shareAFile(context: Context, fileToShare: File, mimeType: String? = null) {
        val share = Intent(Intent.ACTION_SEND)
        // If the file does not exist, nothing happens and no intent is sent.
        if (fileToShare.exists()) {
            val u = FileProviderUtil.getUriFromFile(context, fileToShare)
            share.type = mimeType ?: getMimeType(context, u)
            share.putExtra(Intent.EXTRA_STREAM, u)
            // Setting ClipData as well lets the grant flags cover the URI, not only the stream
            // extra.
            share.clipData = ClipData.newUri(context.contentResolver, fileToShare.name, u)
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val resInfoList: List<ResolveInfo> =
                    context.packageManager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY)
            // Each app that can handle the send is granted the URI explicitly, since the chooser
            // may start any of them.
            for (resolveInfo in resInfoList) {
                context.grantUriPermission(
                        resolveInfo.activityInfo.packageName,
                        u,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }

            try {
                context.startActivity(Intent.createChooser(share, App.getString(R.string.shared_file_msg1)))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getMimeType(context: Context, uri: Uri): String {
        val contentResolver: ContentResolver = context.contentResolver
        val mime = MimeTypeMap.getSingleton()
        return contentResolver.getType(uri) ?: "*/*"
    }

    fun openPdfFile(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(FileProviderUtil.getUriFromFile(context, file), "application/pdf")
        // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
        // provider URI.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION

        val chooser = Intent.createChooser(intent, "Open File")

        try {
            context.startActivity(chooser)

        } catch (e: ActivityNotFoundException) {
        }
    }
}
