/*
 * Checks SplashActivity's routing as stored state builds up within one test. With nothing stored
 * it opens login, once a surveys/intro document exists it opens the native survey, and once a user
 * is signed in it opens main and records has_logged_in. startRoute builds a fresh splash each time
 * and returns the class name of the activity it started. The order of steps matters because each
 * step keeps the state that came before.
 */
package co.bradeza.sleep.presentation

import co.bradeza.sleep.core.App
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.presentation.activities.NativeSurveyActivity
import co.bradeza.sleep.presentation.activities.SplashActivity
import co.bradeza.sleep.resetStandIns
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun reset() = resetStandIns()

    private fun startRoute(): String {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        return nextStartedActivity().component!!.className
    }

    @Test
    fun splashRoutesThroughTheAppGraph() {
        // The tests expect the application to be the app's own App class, so its startup runs.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(LoginActivity::class.java.name, startRoute())

        // A document at surveys/intro with no steps is enough here to change the route.
        FirebaseFirestore.getInstance().collection("surveys").document("intro").set(NativeSurvey(true, "1", arrayListOf()))
        assertEquals(NativeSurveyActivity::class.java.name, startRoute())

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        assertEquals(MainActivity::class.java.name, startRoute())
        // Mode 0 is Context.MODE_PRIVATE. The flag is read from the app's own preferences file.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("sleep_preferences", 0)
        assertTrue(preferences.getBoolean("has_logged_in", false))
    }
}
