/*
 * Maps a PermissionPhoneEnum value to an Android manifest permission and remembers an Accompanist
 * permission state for it, then reacts to its current status during composition. The granted
 * callback runs when the runtime request reports success. It also runs on every composition while
 * the status is Granted. A denied status only logs the reason message, and only when a rationale
 * should be shown. The caller gets the permission state back so it can start the request itself.
 */
package com.galrerio.ui.components

import android.util.Log
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.galrerio.ui.enums.PermissionPhoneEnum

@OptIn(ExperimentalPermissionsApi::class)
@Composable
@Deprecated("Use just permission in each screen. See NavMainBottomRoutes example")
fun AppRequestPermission(
   reasonMessage: String,
   permissionPhone: PermissionPhoneEnum,
   onPermissionGranted: () -> Unit
): PermissionState {

   val permissionState = rememberPermissionState(
      when (permissionPhone) {
         PermissionPhoneEnum.CALL_PHONE -> android.Manifest.permission.CALL_PHONE
         PermissionPhoneEnum.CAMERA -> android.Manifest.permission.CAMERA
         PermissionPhoneEnum.READ_CONTACTS -> android.Manifest.permission.READ_CONTACTS
         // GALLERY and READ_EXTERNAL_STORAGE both resolve to the same READ_EXTERNAL_STORAGE
         // permission.
         PermissionPhoneEnum.GALLERY -> android.Manifest.permission.READ_EXTERNAL_STORAGE
         PermissionPhoneEnum.READ_EXTERNAL_STORAGE -> android.Manifest.permission.READ_EXTERNAL_STORAGE
   },
      onPermissionResult ={
         if (it){
            // Permission granted
            onPermissionGranted()
         }
      }
   )

   // This check runs in the composable body, so with a Granted status onPermissionGranted is
   // called again on every recomposition, besides the call from the result callback.
   when(permissionState.status){

      /**
       * Case Granted
       *
       * onPermissionGranted lambda is user specific
       */
      PermissionStatus.Granted -> {
         onPermissionGranted()
      }

      /**
       * Case Denied
       *
       * Logs the reason message when a rationale should be shown
       */
      is PermissionStatus.Denied -> {
         if(permissionState.status.shouldShowRationale) {
            Log.d("IMPORTANT_FEATURE", reasonMessage)
         }
      }
   }

   // Nothing here launches the permission request; the caller triggers it through the returned
   // state, for example with launchPermissionRequest.
   return permissionState
}
