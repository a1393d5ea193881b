/*
 * Collects survey answers in memory, one entry per step, then sends them with the survey version
 * and user name, and picks the next screen by whether a user is signed in. `sendSurvey` and
 * `getNextScreen` each return a new LiveData that a coroutine on the main dispatcher fills later.
 * `surveyVersion` and `userName` must be set before `sendSurvey` is called.
 */
package co.bradeza.sleep.presentation.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.bradeza.sleep.domain.entities.NativeSurvey
import co.bradeza.sleep.domain.entities.SurveyStepAnswer
import co.bradeza.sleep.domain.usecase.AuthUseCase
import co.bradeza.sleep.domain.usecase.SendIntroSurveyUseCase
import co.bradeza.sleep.presentation.activities.ConnectDeviceActivity
import co.bradeza.sleep.presentation.activities.LoginActivity

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.internal.toImmutableList

class NativeSurveyViewModel @Inject constructor(
    private val sendIntroSurveyUseCase: SendIntroSurveyUseCase,
    private val authUseCase: AuthUseCase,
) :
    ViewModel() {

    /**
     * Holds at most one entry per step, because `addSurveyAnswers` removes any earlier entry
     * before it adds the new one.
     */
    private var surveyAnswers: MutableList<SurveyStepAnswer> = mutableListOf()

    var surveyVersion: String? = null
    var surveyName: String? = null
    var userName: String? = null

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    fun addSurveyAnswers(step: NativeSurvey.Step, answers: List<String>) {
        // Replace any earlier answer for this step
        surveyAnswers.removeAll { it.step == step }
        surveyAnswers.add(SurveyStepAnswer(step, answers))
    }

    fun containsAnswers(step: NativeSurvey.Step): Boolean {
        for (answer in surveyAnswers) {
            if (answer.step == step) {
                // A step that was answered with an empty list counts as having no answers.
                return answer.answer.isNotEmpty()
            }
        }
        return false
    }

    fun sendSurvey(): LiveData<Boolean> {
        val liveDataProgress = MutableLiveData<Boolean>()
        // Posts false when the use case throws, or when `surveyVersion` or `userName` is null, so
        // observers always get a final false.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
            liveDataProgress.postValue(false)
        }
        // Observers see true first, then false once sending ends.
        liveDataProgress.postValue(true)
        coroutineScope.launch(coroutineExceptionHandler) {
            // `surveyName` is not sent.
            sendIntroSurveyUseCase.sendIntroSurvey(surveyAnswers.toImmutableList(), surveyVersion!!, userName!!)
            liveDataProgress.postValue(false)
        }
        return liveDataProgress
    }

    fun getNextScreen(): LiveData<Class<*>> {
        val nextScreenLive = MutableLiveData<Class<*>>()
        coroutineScope.launch {
            val result = authUseCase.getCurrentUser()
            // A signed-in user goes on to `ConnectDeviceActivity`, and anyone else goes to
            // `LoginActivity`.
            if (result != null)
                nextScreenLive.postValue(ConnectDeviceActivity::class.java)
            else
                nextScreenLive.postValue(LoginActivity::class.java)
        }

        return nextScreenLive
    }

}
