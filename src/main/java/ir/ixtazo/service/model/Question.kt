/*
 * Data holder pairing a question's title with its id, both empty by default.
 */
package ir.ixtazo.service.model

data class Question(
    var title: String = "",
    var id: String = "",
)
