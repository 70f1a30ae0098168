package com.galrerio

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import com.galrerio.ui.components.AppScaffold
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.navigation.NavMainBottomRoutes
import com.galrerio.ui.components.rememberAppState
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The real App and MainActivity used as a user does: tap what a screen shows, type in its fields,
 * wait for what it shows next. Texts match ignoring case, in part.
 */
class AppUi(private val compose: ComposeTestRule) {

    /** The app's AppState, kept by [launchKeepingAppState] to open a route's screen. */
    lateinit var appState: AppState
        private set

    init {
        IdlingRegistry.getInstance().register(ApplyWrites)
    }

    /**
     * Compose's own idle wait (in every node lookup too) runs the main looper, where the view models'
     * IO work posts its state writes. With the sandbox's applier lost (see [waitFor]) nothing applies
     * such a write once the screen is still, and Compose never gets idle: Espresso asks this resource
     * in that wait, and it applies them.
     */
    private object ApplyWrites : IdlingResource {
        override fun getName() = "ApplyWrites"
        override fun isIdleNow() = true.also { Snapshot.sendApplyNotifications() }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }

    fun text(id: Int): String = App.getInstance().getString(id)

    private fun nodes(value: String) =
        compose.onAllNodesWithText(value, substring = true, ignoreCase = true, useUnmergedTree = true)

    fun shows(value: String): Boolean = nodes(value).fetchSemanticsNodes().isNotEmpty()

    /** Opens the app and lets the splash's wait pass. */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { compose.mainClock.advanceTimeBy(5_000) }

    /**
     * MainActivity drawing what AppMainScreen draws (AppScaffold over rememberAppState()) with its
     * AppState kept, so a test opens a route's screen in the app's own nav host, with its Hilt view
     * model, top bar and alerts. Starts an installed store and waits for the products tab.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    fun launchKeepingAppState(): ActivityScenario<MainActivity> {
        var kept: AppState? = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity {
            it.setContent { GalreRioTheme { AppScaffold(rememberAppState().also { s -> kept = s }) } }
        }
        compose.mainClock.advanceTimeBy(5_000)
        compose.waitUntil(30_000) { kept?.navController?.currentDestination?.route == NavMainBottomRoutes.Products.route }
        appState = kept!!
        return scenario
    }

    /** Opens [route] the way the app's view models do (AppState.navigate). */
    fun open(route: String) {
        compose.runOnUiThread { appState.navigate(route) }
        compose.waitForIdle()
    }

    /**
     * Waits for [value], moving the main looper's clock too, so the view models' delay() calls end.
     * Writes made outside composition are applied here: in a long test run the sandbox's own
     * applier (GlobalSnapshotManager, on the main looper that Robolectric resets per test) can be
     * lost, and Compose then never gets idle.
     */
    fun waitFor(value: String) = try {
        compose.waitUntil(timeoutMillis = 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Snapshot.sendApplyNotifications()
            shows(value)
        }
    } catch (e: ComposeTimeoutException) {
        val roots = compose.onAllNodes(isRoot())
        throw AssertionError("\"$value\" not shown on:\n" + roots.fetchSemanticsNodes().indices.joinToString("\n") { roots[it].printToString() }, e)
    }

    /**
     * Taps the first node showing [value], scrolled into view first. A user's taps are more than
     * half a second apart, which the app's double-tap guard (ParameterUtil.Block) waits for.
     */
    fun tap(value: String) {
        waitFor(value)
        val node = nodes(value).onFirst()
        runCatching { node.performScrollTo() }
        click { node.performClick() }
    }

    private fun click(action: () -> Unit) {
        ParameterUtil.Block.freeClick()
        action()
        Snapshot.sendApplyNotifications()
        compose.waitForIdle()
    }

    /** The top bar's action at the right end (its icons carry no text). */
    fun tapLastTopBarAction() {
        val bar = compose.onAllNodes(hasClickAction())
        val nodes = bar.fetchSemanticsNodes()
        val topRow = nodes.minOf { it.boundsInRoot.top }
        val last = nodes.indices.filter { nodes[it].boundsInRoot.top == topRow }.maxBy { nodes[it].boundsInRoot.left }
        click { bar[last].performClick() }
    }

    /** The [n]-th icon action of the top bar (icon buttons without text, after the back arrow). */
    fun topBarIcon(n: Int) = click {
        compose.onAllNodes(
            SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasClickAction() and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        )[n + 1].performClick()
    }

    /** Flips the [n]-th switch on screen. */
    fun switch(n: Int) {
        compose.onAllNodes(isToggleable())[n].also { runCatching { it.performScrollTo() } }.performClick()
    }

    /** Types into the [index]-th text field on screen. */
    fun type(index: Int, value: String) {
        compose.onAllNodes(hasSetTextAction())[index].also { runCatching { it.performScrollTo() } }
            .performTextReplacement(value)
    }
}
