/*
 * Runs MainActivity under Robolectric and follows the notification permission across two starts.
 * The first start must record a POST_NOTIFICATIONS request in the activity's shadow. The shadow
 * package manager is then told to ask for a rationale and the activity is recreated. On the
 * recreated screen, the explanation's button must start the app's notification settings screen.
 */
package com.galrerio.settings

import android.Manifest
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.account.AccountTestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T7: AppMainScreen asks for the notification permission (API 33+), or explains it when it was denied. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun logout() = AccountTestEnv.unpaid()

    @Test
    fun permissionIsAskedThenDeniedShowsTheWayToSettings() {
        compose.waitForIdle()
        val activity = compose.activity
        // requestedPermissions comes from a single request that may bundle several permissions, so
        // the test checks that the array contains the permission rather than comparing it whole.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))

        // denied once: the next start shows why it needs it and opens the notification settings
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        compose.onNodeWithText(activity.getString(R.string.alert_notification_importance_for_the_app)).assertExists()
        compose.onNodeWithText(activity.getString(R.string.go_to_notification_settings)).performClick()
        // After recreate, activity still refers to the first instance while compose.activity is
        // the new one. The started intent may be recorded by either the application's shadow or
        // the activity's, so the first non-null one is used.
        val settings = shadowOf(activity.application).nextStartedActivity ?: shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(activity.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
