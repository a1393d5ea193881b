/*
 * Reads and writes survey data in Firestore, blocking on each Firestore task with Tasks.await on
 * the Default dispatcher so callers only suspend. The intro survey definition is the document
 * surveys/intro, and each user's answers go in that user's own document under users.
 */
package co.bradeza.sleep.data.repository

import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.domain.entities.SurveyAnswers
import co.bradeza.sleep.domain.entities.UserSurveys

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NativeSurveyRepository @Inject constructor(
    private val firestore: FirebaseFirestore
) {
    /**
     * Held in memory only; nothing in this class sets or reads it.
     */
    var pendingIntroSurvey: SurveyAnswers? = null

    suspend fun getUserSurvey(userUUID: String): UserSurveys? {
        return withContext(Dispatchers.Default) {
            Tasks.await(firestore.collection("users").document(userUUID).get()).toObject(
                UserSurveys::class.java
            )
        }
    }

    suspend fun getIntroSurvey(): NativeSurvey? {
        return withContext(Dispatchers.Default) {
            Tasks.await(firestore.collection("surveys").document("intro").get()).toObject(NativeSurvey::class.java)
        }
    }

    /**
     * set without merge options replaces the whole user document with the answers, and a failed
     * write throws from Tasks.await.
     */
    suspend fun setIntroSurvey(answers: SurveyAnswers, userUUID: String): Void? {
        return withContext(Dispatchers.Default) {
            Tasks.await(firestore.collection("users").document(userUUID).set(answers))
        }
    }

}
