/*
 * A survey as a tree of steps and icons. Every property has a default, so a no-argument
 * constructor exists, and each nested class is Serializable too.
 */
package co.bradeza.sleep.domain.entities

import java.io.Serializable
import java.util.ArrayList

data class NativeSurvey(
    var showName: Boolean = false,
    var version: String? = null,
    var steps: ArrayList<Step>? = null
) : Serializable {

    data class Step(
        var title: String? = null,
        var items: ArrayList<String>? = null,
        var icon: Icon? = null
    ) : Serializable {

        /**
         * Icon name with right and top offsets, zero by default.
         */
        data class Icon(
            var name: String? = null,
            var right: Int = 0,
            var top: Int = 0
        ) : Serializable

    }

}
