package com.galrerio.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

/**
 * Helpers of the take-picture sheet: the permission rationale alert sends the user to this app's
 * page in the system settings, where a denied camera or media permission can be granted.
 */
object AppTakePictureUtil {

    fun showAppConfigScreen(context: Context) {
        Intent(ACTION_APPLICATION_DETAILS_SETTINGS).also {
            it.data = Uri.fromParts("package", context.packageName, null)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }
}
