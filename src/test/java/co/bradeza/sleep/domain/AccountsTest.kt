/*
 * Tests the account and intro-survey use cases directly against FirebaseAuth and FirebaseFirestore
 * instances that each test builds, with the plain android.app.Application in place of the app's
 * own. One test walks through the account flow: registering, a duplicate email, logging out, a
 * password change failing while signed out, logins with an unknown email and a wrong password,
 * password reset, and password change. The survey tests check that the intro survey stays due
 * until the user's stored version matches it. They also check that answers sent while signed out
 * are held and then written to the user document after registration.
 */
package co.bradeza.sleep.domain

import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.NativeSurveyRepository
import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.domain.entities.SurveyStepAnswer
import co.bradeza.sleep.domain.entities.UserSurveys
import co.bradeza.sleep.domain.usecase.FetchIntroSurveyUseCase
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase
import co.bradeza.sleep.turnMainLooper
import co.bradeza.sleep.whileLooping
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountsTest {

    /**
     * Built per test instance, since JUnit creates one instance for each test. The repositories
     * and use cases below all share these two objects.
     */
    private val auth = FirebaseAuth()
    private val authRepository = AuthRepository(auth)
    private val firestore = FirebaseFirestore()
    private val surveys = NativeSurveyRepository(firestore)
    private val fetchIntroSurvey = FetchIntroSurveyUseCase(surveys, authRepository)

    @Test
    fun registerLoginResetAndChangePassword() {
        assertTrue(whileLooping { authRepository.createUserWithEmail("a@b.co", "secret1") }.success)
        val taken = whileLooping { authRepository.createUserWithEmail("a@b.co", "other12") }
        // A second registration with the same email fails with the FirebaseAuthException code
        // ERROR_EMAIL_ALREADY_IN_USE.
        assertEquals("ERROR_EMAIL_ALREADY_IN_USE", (taken.exception as FirebaseAuthException).errorCode)

        whileLooping { authRepository.logOut() }
        assertNull(authRepository.getCurrentUser())
        // signed out, a password change fails at once
        val signedOut = GlobalScope.async { authRepository.changePassword("newpass1") }
        assertTrue(turnMainLooper { signedOut.isCompleted })
        assertFalse(runBlocking { signedOut.await() }.success)
        // An unknown email fails. A wrong password must fail with the invalid-credentials
        // exception type.
        assertFalse(whileLooping { authRepository.loginWithEmail("x@b.co", "secret1") }.success)
        val wrong = whileLooping { authRepository.loginWithEmail("a@b.co", "wrong12") }
        assertTrue(wrong.exception is FirebaseAuthInvalidCredentialsException)
        assertEquals("a@b.co", whileLooping { authRepository.loginWithEmail("a@b.co", "secret1") }.user?.email)

        assertTrue(whileLooping { authRepository.resetPassword("a@b.co") }.success)
        // Reset succeeds only for the registered address.
        assertFalse(whileLooping { authRepository.resetPassword("x@b.co") }.success)

        assertTrue(whileLooping { authRepository.changePassword("newpass1") }.success)
        assertTrue(whileLooping { authRepository.loginWithEmail("a@b.co", "newpass1") }.success)
    }

    @Test
    fun introSurveyIsShownUntilTheUserAnsweredItsVersion() {
        // The intro survey document, at version "2".
        firestore.collection("surveys").document("intro").set(NativeSurvey(true, "2", arrayListOf()))

        // signed out: the survey is shown
        assertEquals("2", whileLooping { fetchIntroSurvey.fetchIntroSurveyState() }?.version)

        whileLooping { authRepository.createUserWithEmail("a@b.co", "secret1") }
        val uid = auth.currentUser!!.uid
        // The user document records version "1" as answered, which differs from the survey's "2",
        // so the survey is still due.
        firestore.collection("users").document(uid).set(UserSurveys(listOf("x"), "1", "Ann"))
        assertEquals("2", whileLooping { fetchIntroSurvey.fetchIntroSurveyState() }?.version)

        firestore.collection("users").document(uid).set(UserSurveys(listOf("x"), "2", "Ann"))
        // Once the stored version equals the survey's, the fetch returns null.
        assertNull(whileLooping { fetchIntroSurvey.fetchIntroSurveyState() })
    }

    @Test
    fun answersGivenSignedOutAreSentAfterLogin() {
        val send = SendIntroSurveyUseCase(surveys, authRepository)
        firestore.collection("surveys").document("intro").set(NativeSurvey(true, "3", arrayListOf()))

        // Sent while signed out, so the answers are held as pendingIntroSurvey.
        whileLooping { send.sendIntroSurvey(listOf(SurveyStepAnswer(NativeSurvey.Step("Sleep?"), listOf("well"))), "3", "Ann") }
        assertEquals("Ann", surveys.pendingIntroSurvey?.name)

        whileLooping { authRepository.createUserWithEmail("a@b.co", "secret1") }
        assertNull(whileLooping { fetchIntroSurvey.fetchIntroSurveyState() })
        // After registering and one fetch, the pending answers are gone and the user document
        // holds the name and version "3".
        assertNull(surveys.pendingIntroSurvey)
        val stored = firestore.collection("users").document(auth.currentUser!!.uid).get().result.toObject(UserSurveys::class.java)
        assertEquals("Ann", stored?.name)
        assertEquals("3", stored?.introVersion)
    }
}
