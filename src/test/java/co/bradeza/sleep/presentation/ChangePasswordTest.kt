/*
 * Checks ChangePasswordActivity for a signed-in user. The button stays disabled until all three
 * fields are filled. Mismatched new passwords and a wrong current password each show an error on
 * the confirmation field's layout. Correct input finishes the screen, and signing out and back in
 * with the new password proves the change took effect.
 */
package co.bradeza.sleep.presentation

import android.view.View
import android.widget.TextView
import co.bradeza.sleep.R
import co.bradeza.sleep.presentation.activities.ChangePasswordActivity
import co.bradeza.sleep.resetStandIns
import co.bradeza.sleep.until
import co.bradeza.sleep.whileLooping
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.tasks.Tasks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @After
    fun reset() = resetStandIns()

    @Test
    fun passwordChangesOnlyWithTheCurrentOneAndMatchingNewOnes() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.co", "secret1")
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        val button = screen.findViewById<View>(R.id.btn_change_pass)
        fun fill(current: String, new: String, confirm: String) {
            screen.findViewById<TextView>(R.id.tiet_current_pass).text = current
            screen.findViewById<TextView>(R.id.tiet_new_pass).text = new
            screen.findViewById<TextView>(R.id.tiet_conf_new_pass).text = confirm
        }
        fun error() = screen.findViewById<TextInputLayout>(R.id.til_conf_new_pass).error?.toString()

        fill("secret1", "newpass1", "")
        // An empty confirmation keeps the button disabled even though the other two fields are
        // filled.
        assertFalse(button.isEnabled)
        fill("secret1", "newpass1", "newpass2")
        assertTrue(button.isEnabled)
        button.performClick()
        // The mismatch error is checked right after the click, without waiting.
        assertEquals(screen.getString(R.string.passwords_do_not_match), error())

        fill("wrong12", "newpass1", "newpass1")
        button.performClick()
        // A wrong current password is known only after the auth call, hence the wait. Its error
        // also appears on the confirmation field.
        screen.until { error() == getString(R.string.invalid_pass) }

        fill("secret1", "newpass1", "newpass1")
        button.performClick()
        screen.until { isFinishing }
        FirebaseAuth.getInstance().signOut()
        // Signing in with the new password after signing out proves the change was stored.
        assertEquals("a@b.co", whileLooping { Tasks.await(FirebaseAuth.getInstance().signInWithEmailAndPassword("a@b.co", "newpass1")).user.email })
    }
}
