/*
 * Models a subtitle with several names, starting collapsed unless expanded is passed.
 */
package ir.ixtazo.service.model

data class Subtitle(
    var name: MutableList<String>,
    var owner: String,
    var url: String,
    var comment: String,
    var expanded: Boolean = false
) {
    /**
     * Recomputed on each read, e.g. owner "A" and comment "B" give "A • B".
     */
    val subtitle: String
        get() = "$owner • $comment"
}
