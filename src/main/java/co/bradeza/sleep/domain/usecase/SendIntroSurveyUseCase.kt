/*
 * Packs a user name, survey version and the per-step answers into one SurveyAnswers record on the
 * main dispatcher, then routes it by sign-in state. With no current user, the record is stored in
 * the repository's pending slot; otherwise it is written under the current user's uid.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.NativeSurveyRepository
import co.bradeza.sleep.domain.entities.SurveyAnswers
import co.bradeza.sleep.domain.entities.SurveyStepAnswer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendIntroSurveyUseCase @Inject constructor(
    private val nativeSurveyRepository: NativeSurveyRepository,
    private val authRepository: AuthRepository,
) {
    suspend fun sendIntroSurvey(
        surveyAnswers: List<SurveyStepAnswer>,
        surveyVersion: String,
        userName: String
    ) = withContext(Dispatchers.Main) {
        val answers = SurveyAnswers(
            userName,
            surveyVersion,
            getFormattedAnswers(surveyAnswers)
        )
        if (authRepository.getCurrentUser() == null) {
            nativeSurveyRepository.pendingIntroSurvey = answers
        } else {
            nativeSurveyRepository.setIntroSurvey(answers, authRepository.getCurrentUser()!!.uid)
        }
    }

    private fun getFormattedAnswers(surveyAnswers: List<SurveyStepAnswer>): List<String> {
        // Each step becomes one string, with its answers joined by "; ". For example, ["Late",
        // "Noisy"] becomes "Late; Noisy", ["Late"] stays "Late", and an empty list gives "".
        return surveyAnswers.map { step ->
            step.answer.fold("") { acc, text ->
                if (acc.isNotEmpty()) "$acc; $text" else text
            }
        }
    }
}
