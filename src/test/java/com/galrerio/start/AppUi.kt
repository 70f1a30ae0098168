package com.galrerio.start

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.galrerio.MainActivity
import com.galrerio.util.application.App
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The real App and MainActivity used as a user does: tap what a screen shows, type in its fields,
 * wait for what it shows next. Texts match ignoring case, in part.
 */
class AppUi(private val compose: ComposeTestRule) {

    fun text(id: Int): String = App.getInstance().getString(id)

    fun shows(value: String): Boolean =
        compose.onAllNodesWithText(value, substring = true, ignoreCase = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Opens the app and lets the splash's wait pass. */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { compose.mainClock.advanceTimeBy(5_000) }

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

    fun tap(value: String) {
        waitFor(value)
        val node = compose.onAllNodesWithText(value, substring = true, ignoreCase = true, useUnmergedTree = true).onFirst()
        runCatching { node.performScrollTo() }
        node.performClick()
        Snapshot.sendApplyNotifications()
        compose.waitForIdle()
    }

    /** The top bar's action at the right end (its icons carry no text). */
    fun tapLastTopBarAction() {
        val bar = compose.onAllNodes(hasClickAction())
        val nodes = bar.fetchSemanticsNodes()
        val topRow = nodes.minOf { it.boundsInRoot.top }
        val last = nodes.indices.filter { nodes[it].boundsInRoot.top == topRow }.maxBy { nodes[it].boundsInRoot.left }
        bar[last].performClick()
        Snapshot.sendApplyNotifications()
        compose.waitForIdle()
    }

    /** Types into the [index]-th text field on screen. */
    fun type(index: Int, value: String) {
        compose.onAllNodes(hasSetTextAction())[index].also { runCatching { it.performScrollTo() } }
            .performTextReplacement(value)
    }
}
