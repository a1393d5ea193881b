/*
 * Serializable survey record whose fields all default to null, so any may be absent.
 */
package co.bradeza.sleep.domain.entities

import java.io.Serializable

data class UserSurveys(
        val introAnswers: List<String>? = null,
        val introVersion: String? = null,
        val name: String? = null
) : Serializable
