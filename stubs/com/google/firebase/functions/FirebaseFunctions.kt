// A stand-in for Firebase Cloud Functions, not the real library. The app calls only the callable
// "sendNotification" (release) / "testNotification" (debug) with {token:[...], title, body}; here
// the call hands that notification on to the app's local notification path
// (LocalNotificationUtil.sendLocalNotificationNow) instead of Firebase Cloud Messaging.
// Any other function name fails with FirebaseFunctionsException NOT_FOUND.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.StandInTasks
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.application.App

class FirebaseFunctionsException(val code: String, message: String) : FirebaseException(message)

class HttpsCallableResult internal constructor(val data: Any?)

class HttpsCallableReference internal constructor(val name: String) {
    fun call(): Task<HttpsCallableResult> = call(null)

    fun call(data: Any?): Task<HttpsCallableResult> = StandInTasks.run {
        when (name) {
            "sendNotification", "testNotification" -> {
                val map = data as? Map<*, *> ?: throw FirebaseFunctionsException("INVALID_ARGUMENT", "data must be a map")
                val tokens = (map["token"] as? List<*>).orEmpty()
                val context = App.context ?: throw FirebaseFunctionsException("UNAVAILABLE", "no application context")
                LocalNotificationUtil().sendLocalNotificationNow(context, map["title"]?.toString() ?: "", map["body"]?.toString() ?: "")
                HttpsCallableResult(mapOf("sent" to tokens.size))
            }
            else -> throw FirebaseFunctionsException("NOT_FOUND", "function $name not found")
        }
    }
}

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}
