/*
 * Robolectric tests that open MainActivity's profile tab and check what it shows and where each
 * row leads. Each test sets up its account with direct Firebase Auth and Firestore calls before
 * the screen opens. openProfile selects the "you" item of the bottom navigation and waits for the
 * log-out row, and text() reads a view's text as a String for comparison. Each click is followed
 * by exactly one nextStartedActivity call, which takes the intent that click started, so clicks
 * and reads must stay paired. The email account test covers the header, device and password rows,
 * the five link rows and logging out. The Facebook test covers the password row being hidden.
 */
package co.bradeza.sleep.presentation

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.domain.entities.UserSurveys
import co.bradeza.sleep.nextStartedActivity
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity
import co.bradeza.sleep.presentation.activities.MainActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @After
    fun reset() = resetStandIns()

    /**
     * Setting selectedItemId runs the same listener a tap would, which swaps in the profile
     * content.
     */
    private fun openProfile(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_you
        // until returns the activity it was called on, so the result can be returned directly and
        // callers can chain a further wait.
        return main.until { findViewById<View>(R.id.tv_log_out) != null }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsTheAccountItsLinksAndLogsOut() {
        // The new user becomes currentUser, and its uid keys the users document whose name "Ann"
        // the header must show.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .set(UserSurveys(listOf("Well"), "1", "Ann"))
        val profile = openProfile().until { text(R.id.tv_title_name) == "Ann" && text(R.id.tv_title_email) == "a@b.co" }
        profile.until { findViewById<ImageView>(R.id.iv_avatar).drawable != null }

        // An email account shows the connect_profile label on the device row.
        assertEquals(profile.getString(R.string.connect_profile), profile.text(R.id.tv_device_settings))
        profile.findViewById<View>(R.id.tv_device_settings).performClick()
        val connect = nextStartedActivity()
        assertEquals(ConnectDeviceActivity::class.java.name, connect.component!!.className)
        // The connect screen is opened with to_device set to true.
        assertTrue(connect.getBooleanExtra("to_device", false))

        // For an email sign-in the password row is VISIBLE. The Facebook test expects it GONE.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.tv_change_password_settings).visibility)
        profile.findViewById<View>(R.id.tv_change_password_settings).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, nextStartedActivity().component!!.className)

        // Each row is paired with a string resource, and its click must start an ACTION_VIEW
        // intent whose data string equals that resource.
        mapOf(R.id.tv_how_to to R.string.support_url, R.id.tv_faq to R.string.faq_url, R.id.tv_privacy to R.string.privacy_url,
            R.id.tv_terms to R.string.terms_of_service_url, R.id.tv_help to R.string.bradeza_url).forEach { (row, url) ->
            profile.findViewById<View>(row).performClick()
            val view = nextStartedActivity()
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(profile.getString(url), view.dataString)
        }

        profile.findViewById<View>(R.id.tv_log_out).performClick()
        assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)
        // Logging out must also clear the Firebase session, not only open the login screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun facebookUsersHaveNoPasswordToChange() {
        // A Facebook credential sign-in gives an account without a password.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("token-1"))
        openProfile().until { findViewById<View>(R.id.tv_change_password_settings).visibility == View.GONE }
    }
}
