/*
 * Immutable record pairing a name and intro version with intro answers.
 */
package co.bradeza.sleep.domain.entities

data class SurveyAnswers(
        val name: String,
        val introVersion: String,
        val introAnswers: List<String>
)
