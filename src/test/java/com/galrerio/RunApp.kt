package com.galrerio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.galrerio.stubs.rest.LocalRestServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the real app (App from the manifest, MainActivity) under Robolectric for a person:
 * prints what is on screen, saves screenshots, clicks the buttons named in -Dclicks=A,B.
 * Not a unit test (surefire's default includes skip it). Run:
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
