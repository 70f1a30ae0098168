/*
 * Root composable that asks for the notification permission on Android 13 and later, then shows
 * the app scaffold. If a rationale is due, it opens a dialog instead of requesting directly. The
 * dialog's OK button calls openNotificationsSettings, which opens the system's notification page
 * for this app.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.screen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppScaffold
import com.galrerio.ui.components.rememberAppState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AppMainScreen() {
    val context = LocalContext.current
    // This flag is shared with AlertYesNo through expanded, and the SideEffect below sets it to
    // true.
    val showSettingsDialog = remember { mutableStateOf(false) }

    // Alert informing user to go to the system settings to allow notifications.
    AlertYesNo (
        text = stringResource(R.string.alert_notification_importance_for_the_app),
        expanded = showSettingsDialog,
        ok = stringResource(id = com.galrerio.R.string.go_to_notification_settings),
        onOkClick = {
            openNotificationsSettings(context)
        }
    )

    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so below that
    // permissionState is null and the SideEffect does nothing.
    val permissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    } else null

    /* If the user revoked the permission this is going to re-request it. */
    SideEffect {
        /* When a rationale should be shown, the dialog leading to the system settings is opened;
            otherwise the permission is requested directly. */
        if (permissionState?.let { !it.status.isGranted } == true) {
            // SideEffect runs after every successful composition, so this check repeats each time
            // AppMainScreen recomposes.
            if (permissionState.status.shouldShowRationale) {
                showSettingsDialog.value = true
            } else {

                permissionState.launchPermissionRequest()
            }
        }
    }

    val appState = rememberAppState()

    AppScaffold(appState = appState)
}

fun openNotificationsSettings(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a non-Activity context, and
    // EXTRA_APP_PACKAGE selects this app's settings page.
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    context.startActivity(intent)
}
