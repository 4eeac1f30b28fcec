/*
 * Renders the launched MainActivity to a PNG file: builds and resumes it, lets pending main-thread
 * work run, then draws the window's root view into a bitmap of the same size.
 */
package com.sytalix.musicaromance

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The start (README): launches MainActivity and renders its window to target/main.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val view = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        // Work posted to the main thread finishes before the frame is drawn.
        ShadowLooper.idleMainLooper()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The quality 100 has no effect on lossless PNG; the target folder must already exist, or
        // FileOutputStream throws.
        FileOutputStream("target/main.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
