/*
 * Groups a list of Question entries under a language code, empty by default.
 */
package ir.ixtazo.service.model

data class Questions(
    var lang: String = "",
    var questions: List<Question>
)
