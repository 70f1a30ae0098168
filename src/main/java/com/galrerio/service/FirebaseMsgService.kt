package com.galrerio.service

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galrerio.role.UserRole
import com.galrerio.util.LocalNotificationUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.VersionParameterUtil
import com.galrerio.util.application.App

class FirebaseMsgService : FirebaseMessagingService() {

	companion object {

		fun createListenerToken(){
			FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
				if (task.isSuccessful) {
					val token = task.result
					ParameterUtil. FirebaseParameter.setFirebaseToken(token)
					// The token is stored locally first; the server copy is updated only when no
					// ParameterUtil.ControlAccessBD work is running and the current user's token
					// needs changing.
					if (!ParameterUtil.ControlAccessBD.isRunning() && UserRole.verifyNeedChangeTokenUserCurrent())
						UserRole.updateTokenUserCurrent()
				}
			}
		}

		/**
		 * Debug builds get a different function name than release builds.
		 */
		val nameFuncNewSaleNotifi: String get() {
			if (VersionParameterUtil.isDebug())
				return "testNotification"
			return "sendNotification"
		}

	}


	/**en este metodo se obtiene el actual fcm token
	 * */
	override fun onNewToken(token: String) {
		//Se ejecuta cuando se genera un nuevo token para el dispositivo.
		ParameterUtil. FirebaseParameter.setFirebaseToken(token)
		if (!ParameterUtil.ControlAccessBD.isRunning() && UserRole.verifyNeedChangeTokenUserCurrent())
			UserRole.updateTokenUserCurrent()
	}
	
	/**
	 * Only messages with a notification payload show a local notification; data-only messages are
	 * ignored. A missing title or body becomes an empty string. This throws if App.context is
	 * null.
	 */
	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		//Envia una notificación local con el titulo y texto del mensaje de Firebase remoto recibido.
		remoteMessage.notification?.let { LocalNotificationUtil().sendLocalNotificationNow(App.context!!, it.title ?: "", it.body ?: "") }
	}
}
