/*
 * Hosts the Compose content and passes lifecycle events on to the view model and to Delegate.
 * onCreate first starts a background read of the preferences DataStore and logs the result of
 * DeviceUtil.getTotalMemory. It then sets the content, where the MainViewModel is obtained and the
 * start-up work runs. mainViewModel is shared state that stays null until the content is first
 * composed, so every callback reaches it through ?. and does nothing before then. onRestart
 * reloads purchases and reports the app active again, onStop notifies Delegate, and onDestroy
 * stops the connectivity monitor that composition started.
 */
package com.galrerio

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import com.galrerio.role.GetDataRole
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.viewmodels.MainViewModel
import com.galrerio.util.DeviceUtil
import com.galrerio.util.ParameterUtil.TestParameter
import com.galrerio.util.PreferencesUtil
import com.galrerio.util.application.App
import com.galrerio.util.application.Delegate
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Hilt fills this field during super.onCreate, so it can be read from that point on.
     */
    @Inject
    lateinit var getDataRole: GetDataRole

    /**
     * Assigned inside setContent by hiltViewModel(), which returns the same activity-scoped
     * instance on every recomposition.
     */
    var mainViewModel: MainViewModel? = null

    override fun onRestart() {
        super.onRestart()
        // Runs only when the activity comes back from stopped, not on first launch; on first
        // launch the LaunchedEffect makes the active call.
        mainViewModel?.findPurchases(this)
        mainViewModel?.onApplicationDidBecomeActive()
    }

    override fun onStop() {
        super.onStop()
        Delegate.applicationWillResignActive()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The coroutine is tied to the activity's lifecycle scope, so it is cancelled with the
        // activity and does not hold up the rest of onCreate.
        lifecycleScope.launch {
            try {
                App.context?.let { app ->
                    val dataStore = PreferencesUtil.getDataStore(context = app)
                    // Only the first emitted value is awaited, and it is then discarded. A null
                    // context or a null store skips the read.
                    dataStore?.data?.first()
                }
            } catch (e: IOException) {
                // Only IOException is caught here; any other exception from the read escapes the
                // coroutine.
                e.printStackTrace()
            }
        }

        // Logged under the tag MEMO_TAG, and skipped when App.context is null.
        App.context?.let { app ->
            Log.d("MEMO_TAG", DeviceUtil.getTotalMemory(context = app).toString())
        }

        // The theme draws the main screen on its surface. The start-up calls run once, when the
        // content first enters composition: TestParameter.howMany counts the starts, the
        // connectivity monitor starts (stopped in onDestroy) and onApplicationDidBecomeActive runs.
        setContent {
            GalreRioTheme(content = ComposableSingletonsMainActivityKt.lambda2)
            mainViewModel = hiltViewModel()
            LaunchedEffect(Unit) {
                TestParameter.howMany = TestParameter.howMany + 1
                mainViewModel?.startInternetMonitor(this@MainActivity)
                mainViewModel?.onApplicationDidBecomeActive()
            }
        }
    }

    override fun onDestroy() {
        // Called before super.onDestroy, while the activity passed in is still alive.
        mainViewModel?.stopInternetMonitor(this)
        super.onDestroy()
    }
}
