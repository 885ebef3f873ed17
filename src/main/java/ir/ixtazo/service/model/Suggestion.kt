/*
 * Models a suggestion extending Item; every field has a default, so it builds with no arguments.
 */
package ir.ixtazo.service.model

data class Suggestion(override var name:String = "",
                 var year:String = "",
                 var total:String = "",
                 var kind:String = "",
                 var boldCount:Int = 0,
                 var id:String = "") : Item()
