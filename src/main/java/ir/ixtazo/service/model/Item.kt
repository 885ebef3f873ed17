/*
 * Base type for models that expose a mutable name, which subclasses supply.
 */
package ir.ixtazo.service.model

abstract class Item {

    abstract var name: String
}
