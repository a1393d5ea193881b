package co.bradeza.sleep

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import co.bradeza.sleep.presentation.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (see the README): the host's part only. Robolectric creates App, then the launcher
 * activity; this starts the screen that it opens, lets the main looper settle, prints that screen
 * and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = nextStartedActivity()
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get().until { true }
        println("On screen: ${screen.javaClass.simpleName}")
        val view = screen.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
