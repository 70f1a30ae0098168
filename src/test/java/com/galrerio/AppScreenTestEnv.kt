package com.galrerio

import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.galrerio.ui.components.AppScaffold
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.components.rememberAppState
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.util.application.App

/**
 * The app on the JVM as a user meets it: MainActivity from its start (the splash's wait passed),
 * and taps a user can make (the app ignores a tap that comes within 500 ms of the one before,
 * ParameterUtil.Block).
 */
object AppScreenTestEnv {

    fun text(id: Int): String = App.getInstance().getString(id)

    fun ComposeTestRule.shows(text: String): Boolean =
        onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts MainActivity (AppMainScreen) and waits, past the splash, until [text] shows. */
    fun launch(compose: ComposeTestRule, text: String): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also {
            compose.mainClock.advanceTimeBy(5_000)
            compose.waitUntil(30_000) { compose.shows(text) }
        }

    /** A user's tap on the text, scrolled into view first. */
    fun ComposeTestRule.tap(text: String, substring: Boolean = false) {
        Thread.sleep(600)
        val node = onNodeWithText(text, substring = substring)
        runCatching { node.performScrollTo() } // on a screen that does not scroll there is nothing to do
        node.performClick()
        waitForIdle()
    }

    class Screen(val scenario: ActivityScenario<MainActivity>, val appState: AppState) : AutoCloseable {
        override fun close() = scenario.close()

        /** Opens [route] the way the app's view models do (AppState.navigate). */
        fun open(compose: ComposeTestRule, route: String) {
            compose.runOnUiThread { appState.navigate(route) }
            compose.waitForIdle()
        }
    }

    /**
     * MainActivity drawing what AppMainScreen draws (AppScaffold over rememberAppState()) with its
     * AppState kept, so a test opens a route's screen in the app's own nav host, with its Hilt view
     * model, top bar and alerts. Starts an installed store and waits for the products tab.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    fun start(compose: ComposeTestRule): Screen {
        var appState: AppState? = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity {
            it.setContent { GalreRioTheme { AppScaffold(rememberAppState().also { s -> appState = s }) } }
        }
        compose.mainClock.advanceTimeBy(5_000)
        compose.waitUntil(30_000) { appState?.navController?.currentDestination?.route == NavMainBottomRoutes.Products.route }
        return Screen(scenario, appState!!)
    }
}
