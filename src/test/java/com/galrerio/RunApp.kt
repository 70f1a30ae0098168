package com.galrerio

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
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
        println(compose.onRoot().printToString())
        val root = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RunApp: saved ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
