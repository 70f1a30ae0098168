package com.galrerio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import com.galrerio.stubs.rest.LocalRestServer
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the real app (App from the manifest, MainActivity) under Robolectric for a person:
 * prints what is on screen, saves screenshots, clicks the buttons named in -Dclicks=A,B, then plays
 * the step file -Dsteps=FILE (see [play]).
 * The host (network, paired printer, WebView renderer, activity results) is the global shadows of
 * src/test/resources/robolectric.properties. Not a unit test (surefire's default includes skip it). Run:
 *   mvn -q test-compile exec:exec@run-app            (main() below, forked JVM)
 *   mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val dir = File(System.getProperty("run.dir", "target/run")).apply { mkdirs() }
        val clicks = System.getProperty("clicks", "").split(',').filter { it.isNotBlank() }
        // The splash waits 4 s before it opens the first screen (store naming or products).
        compose.mainClock.advanceTimeBy(5_000)
        shot(File(dir, "screen-0.png"))
        clicks.forEachIndexed { i, label ->
            compose.onNodeWithText(label).performClick()
            compose.waitForIdle()
            shot(File(dir, "screen-${i + 1}.png"))
        }
        System.getProperty("steps")?.takeIf { it.isNotBlank() }?.let { play(File(it), dir) }
    }

    private fun text(value: String) =
        compose.onAllNodesWithText(value, substring = true, ignoreCase = true, useUnmergedTree = true).onFirst()

    /**
     * One step a line (# comments): click TEXT | clickat X Y (px) | type N TEXT (N-th editable field) |
     * typel LABEL | TEXT | switch N (N-th toggle) | scroll TEXT | wait MS | recreate | shot NAME | include FILE.
     */
    private fun play(file: File, dir: File) {
        file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { step ->
            println("RunApp: $step")
            val (cmd, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (cmd) {
                "click" -> text(rest).performClick()
                "clickat" -> rest.split(' ').map { it.toFloat() }.let { (x, y) ->
                    compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(Offset(x, y)) }
                }
                "type" -> rest.split(' ', limit = 2).let { (n, t) -> compose.onAllNodes(hasSetTextAction())[n.toInt()].performTextReplacement(t) }
                "typel" -> rest.split('|', limit = 2).let { (label, t) ->
                    compose.onAllNodes(hasSetTextAction() and hasText(label.trim(), substring = true, ignoreCase = true)).onFirst()
                        .performTextReplacement(t.trim())
                }
                "switch" -> compose.onAllNodes(isToggleable())[rest.toInt()].performClick()
                "scroll" -> text(rest).performScrollTo()
                "wait" -> repeat((rest.toInt() + 499) / 500) { pass(compose) }
                "recreate" -> compose.activityRule.scenario.recreate()
                "shot" -> shot(File(dir, "$rest.png"))
                "include" -> play(File(rest).let { if (it.isAbsolute) it else File(file.parentFile, rest) }, dir)
                else -> error("unknown step $step")
            }
            compose.waitForIdle()
        }
    }

    private fun shot(file: File) {
        compose.waitForIdle()
        // every window: the activity and any open dialog/alert on top of it
        val roots = compose.onAllNodes(isRoot())
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString()) }
        val decor = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (view in windowViews()) {
            val params = view.layoutParams as? WindowManager.LayoutParams
            if (view !== decor && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Robolectric does not place windows: a dialog goes where its gravity puts it
            val at = Rect()
            if (view === decor || params == null) at.set(0, 0, view.width, view.height)
            else Gravity.apply(params.gravity, view.width, view.height, Rect(0, 0, bmp.width, bmp.height), params.x, params.y, at)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: saved ${file.absolutePath}")
    }

    /** The root views of all windows, bottom first (WindowManagerGlobal keeps them in that order). */
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val names = global.getMethod("getViewRootNames").invoke(instance) as Array<*>
        val getRootView = global.getMethod("getRootView", String::class.java)
        return names.mapNotNull { getRootView.invoke(instance, it) as View? }.filter { it.isShown }
    }

    companion object {
        /**
         * Half a second of a person's time: the app's IO work runs in real time, so Compose's clock, the
         * main looper's (where the view models' delay() runs) and the wall clock move together.
         */
        fun pass(compose: ComposeTestRule) {
            compose.mainClock.advanceTimeBy(500)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(500)
            compose.waitForIdle()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            // The app's REST server stand-in, where ParameterUtil.Url points the app (loopback).
            LocalRestServer().start()
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
