package co.bradeza.sleep

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Turns Robolectric's main looper, its clock going on by [step] each turn, until [done] holds;
 * false when it never does.
 */
fun turnMainLooper(step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
    for (i in 0 until 2000) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        Thread.sleep(5)
    }
    return false
}

/**
 * Runs the block off the main thread while the test thread keeps Robolectric's main looper
 * turning, for code that waits on main-thread callbacks (Task listeners, Dispatchers.Main).
 */
fun <T> whileLooping(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    turnMainLooper { result.isCompleted }
    return runBlocking { result.await() }
}
