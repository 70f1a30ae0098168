/*
 * Shows notifications on the device's own channel, either at once or later through WorkManager.
 * scheduleLocalNotification puts the title and body into work Data under "title" and "body", then
 * enqueues the request that NotificationTrigger builds as unique work named by the key. The
 * fixed-text senders and sendLocalNotificationNow all end in notify, which first makes sure the
 * channel exists and then builds a notification that reopens MainActivity. Notification ids come
 * from one counter in the companion, shared by every instance.
 */
package com.galrerio.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.util.application.App

/**
 * Local (on-device) notifications: shown now, or scheduled through WorkManager (NotificationTrigger).
 */
class LocalNotificationUtil(val context: Context = App.instance) {

    companion object {
        const val CHANNEL_ID = "galrerio_default_channel"
        /**
         * Each posted notification takes the next id (1000, 1001, ...), so a new one never
         * replaces an earlier one still on screen. The counter lives only as long as the process.
         */
        private var nextId = 1000
    }

    /** Shows the notification after delaySeconds; a later call with the same key replaces a pending one. */
    fun scheduleLocalNotification(key: String, title: String, body: String, delaySeconds: Int) {
        val data = Data.Builder()
            .putString("title", title)
            .putString("body", body)
            .build()
        val request = NotificationTrigger.getNotificationRequest(data, delaySeconds)
        // REPLACE cancels any pending work under the same key before enqueueing this request. So
        // two calls with key "x" inside the delay show only the second text.
        WorkManager.getInstance(context).enqueueUniqueWork(key, ExistingWorkPolicy.REPLACE, request)
    }

    fun sendLocalNotificationErrorLog() {
        sendLocalNotificationNow(context, App.getString(R.string.app_name), App.getString(R.string.replication_error_default))
    }

    fun sendLocalNotificationLoginIsComplete() {
        sendLocalNotificationNow(context, App.getString(R.string.app_name), App.getString(R.string.login_completed_successfully))
    }

    fun sendLocalNotificationNeedUpdate() {
        sendLocalNotificationNow(context, App.getString(R.string.app_name), App.getString(R.string.replication_error_12001))
    }

    fun sendLocalNotificationNow(context: Context, title: String, body: String) {
        notify(context, title, body)
    }

    /** Posts the notification; nothing is shown without the notification permission. */
    fun notify(context: Context, title: String, body: String) {
        createChannel(context)
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are refreshed on each post. FLAG_IMMUTABLE sets the
        // mutability that Android 12 and later require.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_icon_plus)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        val manager = NotificationManagerCompat.from(context)
        // This check comes after the build, so when notifications are disabled or the permission
        // is missing, the notification is dropped silently and no id is used.
        if (!manager.areNotificationsEnabled()) return
        try {
            manager.notify(nextId++, notification)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    private fun createChannel(context: Context) {
        // Channels exist only from Android 8. Creating one with an existing id does not reset it,
        // so calling this before every post costs little.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                App.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { description = App.getString(R.string.default_channel_description) }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }
}
