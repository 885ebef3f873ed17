/*
 * Single-method callback whose implementer decides what retry does.
 */
package ir.ixtazo.ui.common

interface RetryCallback {
    fun retry()
}
