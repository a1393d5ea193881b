/*
 * Reads the signed-in user's name from their stored survey on Dispatchers.Default.
 */
package co.bradeza.sleep.domain.usecase

import co.bradeza.sleep.data.repository.AuthRepository
import co.bradeza.sleep.data.repository.NativeSurveyRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserNameUseCase @Inject constructor(
    private val authRepository: AuthRepository,
    private val nativeSurveyRepository: NativeSurveyRepository,
) {
    suspend fun getUserName(): String? = withContext(Dispatchers.Default) {
        // The result is null when no user is signed in, or when no survey or name is stored for
        // that uid.
        authRepository.getCurrentUser()?.let {
            return@withContext nativeSurveyRepository.getUserSurvey(it.uid)?.name
        }
    }
}
