/*
 * Starts other apps through intents and can end the app's own process. Every opening goes through
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. start also turns
 * ActivityNotFoundException into a false result, so a missing target app does not crash the
 * caller. Each WhatsApp overload reduces to the String one.
 */
package com.galrerio.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import com.galrerio.util.application.App
import kotlin.system.exitProcess

/**
 * Opens other apps: WhatsApp, the phone dialer, the app store, tutorials.
 */
object RedirectUtil {

    /** Address of the tutorial videos; a setting (system property), nothing opens when unset. */
    const val tutorialsUrlProperty = "galrerio.url.tutorials"

    private fun start(context: Context, intent: Intent): Boolean {
        // Starting an activity from a non-Activity context needs a new task, while an Activity
        // context can start it in its own.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    fun exitApp() {
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    fun isDeviceWithWhatsApp(packageManager: PackageManager): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // gives the false case.
            packageManager.getPackageInfo(WHATS_APP_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun redirectToWhatsapp(phone: String, text: String?, context: Context = App.instance) {
        // Only digits are kept, so "+1 (234) 567" becomes "1234567".
        val number = phone.filter { it.isDigit() }
        var uri = "whatsapp://send?phone=$number"
        if (!text.isNullOrEmpty()) uri += "&text=" + Uri.encode(text)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Restricting the intent to this package means nothing opens when it is not installed,
        // rather than another app handling the URI.
        intent.setPackage(WHATS_APP_PACKAGE)
        start(context, intent)
    }

    fun redirectToWhatsapp(phone: String, context: Context = App.instance) {
        redirectToWhatsapp(phone, null, context)
    }

    fun redirectToWhatsapp(phone: Long, text: String?, context: Context = App.instance) {
        redirectToWhatsapp(phone.toString(), text, context)
    }

    fun redirectToWhatsapp(phone: Long, context: Context = App.instance) {
        redirectToWhatsapp(phone.toString(), null, context)
    }

    fun redirectToCall(context: Context, phone: Long) {
        // ACTION_DIAL only fills the number into the dialer and the user places the call, so no
        // call permission is needed.
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun redirectToAppStore(context: Context = App.instance) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        start(context, intent)
    }

    /** The store page of the app, where the user can rate it. */
    fun redirectToReviewAppStore(appContext: Context) {
        redirectToAppStore(appContext)
    }

    fun redirectToYoutubeTutorials(context: Context) {
        val url = System.getProperty(tutorialsUrlProperty) ?: return
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
