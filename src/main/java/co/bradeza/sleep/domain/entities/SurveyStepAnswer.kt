/*
 * Pairs one NativeSurvey step with the list of answers given for it.
 */
package co.bradeza.sleep.domain.entities

data class SurveyStepAnswer(
        val step: NativeSurvey.Step,
        val answer: List<String>
)
