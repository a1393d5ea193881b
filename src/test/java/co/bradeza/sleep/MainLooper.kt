package co.bradeza.sleep

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Runs the block off the main thread while the test thread keeps Robolectric's main looper
 * turning, for code that waits on main-thread callbacks (Task listeners, Dispatchers.Main).
 */
fun <T> whileLooping(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    for (i in 0 until 2000) {
        if (result.isCompleted) break
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return runBlocking { result.await() }
}
