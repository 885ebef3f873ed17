/*
 * Models a show as string fields plus a nullable subtitle list, extending Item through its
 * overridden name.
 */
package ir.ixtazo.service.model

data class Show(
    override var name: String = "",
    var subtitleCount: String = "",
    var url: String = "",
    var year: String = "",
    var image: String = "",
    var cover: String = "",
    var imdbUrl: String = "",
    var subtitles: MutableList<Subtitle>?
) : Item()
