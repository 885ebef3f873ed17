/*
 * Single-method callback that is handed the selected language as a string.
 */
package ir.ixtazo.ui.common

interface SubtitleLanguageDialogCallback {
    fun onLanguageSelected(language: String)
}
