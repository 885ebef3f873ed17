/*
 * Models a trend extending Item; url is nullable and days must always be given.
 */
package ir.ixtazo.service.model

data class Trend(override var name: String = "", var url: String? = "", var days: Int) : Item()
