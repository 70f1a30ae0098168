package com.galrerio.settings

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.galrerio.MainActivity
import com.galrerio.R
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App

/**
 * The real App + MainActivity of an installed store, driven by what a user taps (the screens'
 * texts, switches and the top bar's icons).
 */
class AppUi(private val compose: ComposeTestRule) {

    fun text(id: Int): String = App.getInstance().getString(id)

    /** Starts the app and waits past the splash for the products tab. */
    fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also {
        compose.mainClock.advanceTimeBy(5_000)
        waitFor(text(R.string.nav_bottom_menu))
    }

    fun waitFor(value: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(value).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Taps the first node showing the text, scrolled into view first. A user's taps are more than
     * half a second apart, which the app's double-tap guard (ParameterUtil.Block) waits for.
     */
    fun tap(id: Int) {
        ParameterUtil.Block.freeClick()
        val node = compose.onAllNodesWithText(text(id))[0]
        if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo()
        node.performClick()
    }

    fun switch(n: Int) = compose.onAllNodes(isToggleable())[n].apply {
        if (hasAnyAncestor(hasScrollAction()).matches(fetchSemanticsNode())) performScrollTo()
    }.performClick()

    /** The [n]-th icon action of the top bar (icon buttons without text, after the back arrow). */
    fun topBarIcon(n: Int) {
        ParameterUtil.Block.freeClick()
        compose.onAllNodes(
            SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasClickAction() and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        )[n + 1].performClick()
    }
}
