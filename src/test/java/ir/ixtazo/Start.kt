/*
 * Starts MainActivity with native graphics, lets time pass so the screen settles, then prints the
 * visible texts of the window and of any dialog still showing. Finally it renders the window into
 * a PNG file.
 */
package ir.ixtazo

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * README's start: App from the manifest, then MainActivity through create, start and resume, as
 * Android starts it; prints the texts on screen and saves target/start.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Host.setUp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait comes from the start.millis system property, 4000 ms by default. Its condition
        // is never true, so the call is used only to let that time pass.
        Host.waitFor(System.getProperty("start.millis", "4000").toLong()) { false }
        val root = activity.window.decorView
        println("== MainActivity")
        printTexts(root)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog")
            printTexts(it.window!!.decorView)
        }
        // The bitmap takes the laid-out size of the decor view, and native graphics mode lets draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val png = File("target/start.png")
        // PNG is lossless, so the quality of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped along with all of its children.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
