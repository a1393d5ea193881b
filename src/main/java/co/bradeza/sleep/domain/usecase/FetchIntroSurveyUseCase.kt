/*
 * Decides whether the current user still needs the intro survey, returning it when it is due and
 * null when it is not. Logged-out users always get the intro survey. A survey answered while
 * logged out is saved to the user once one is logged in.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.NativeSurveyRepository
import co.bradeza.sleep.domain.entities.NativeSurvey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FetchIntroSurveyUseCase @Inject constructor(
    private val nativeSurveyRepository: NativeSurveyRepository,
    private val authRepository: AuthRepository
) {
    suspend fun fetchIntroSurveyState(): NativeSurvey? = withContext(Dispatchers.Main) {
        val user = authRepository.getCurrentUser()
        val introSurvey = nativeSurveyRepository.getIntroSurvey()

        // no need to fetch if there's no logged in user
        if (user == null)
            return@withContext introSurvey

        // handle a pending intro survey from a non-logged in user
        if (nativeSurveyRepository.pendingIntroSurvey != null) {
            authRepository.getCurrentUser()?.uid?.let {
                nativeSurveyRepository.setIntroSurvey(nativeSurveyRepository.pendingIntroSurvey!!, it)
                nativeSurveyRepository.pendingIntroSurvey = null
            }


            // This returns null whenever a pending survey exists, even if no uid was found to save
            // it under.
            return@withContext null
        }

        val userSurvey = nativeSurveyRepository.getUserSurvey(user.uid)

        // For example, stored introVersion 3 with survey version 3 gives null, while a null
        // introVersion or a survey version of 4 returns the intro survey.
        return@withContext when (userSurvey?.introVersion != null && userSurvey.introVersion == introSurvey?.version) {
            true -> null
            false -> introSurvey
        }
    }
}
