/*
 * Enumerates exactly three states, success, error and loading, carrying no extra data.
 */
package ir.ixtazo.service.model

enum class Status {
    SUCCESS, ERROR, LOADING
}
