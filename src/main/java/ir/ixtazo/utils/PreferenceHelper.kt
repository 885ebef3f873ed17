/*
 * Reads and writes app settings kept in the default shared preferences: an engagement counter, a
 * feedback-dialog flag, a download location and a subtitle language id. Every accessor goes
 * through one private helper to reach the preferences, and each write uses apply, so it is queued
 * rather than written at once. The subtitle language id is chosen lazily. The first read picks an
 * id from the device locale, or from the SIM country when the language is not listed. It then
 * stores that id, so later reads return the saved value.
 */
package ir.ixtazo.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import java.util.Locale

object PreferenceHelper {
    private fun defaultPrefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Returns 1 when no counter has been stored yet.
     */
    fun getEngagementCounter(context: Context) =
        defaultPrefs(context).getInt("engagement_counter", 1)

    /**
     * Stores 200, not the value 1 that getEngagementCounter reports when nothing is stored.
     */
    fun resetEngagementCounter(context: Context) =
        defaultPrefs(context).edit().putInt("engagement_counter", 200).apply()

    /**
     * Adds amount to the current value, so a negative amount lowers it; for example, a counter of
     * 5 with amount 3 stores 8.
     */
    fun setEngagementCounter(context: Context, amount: Int) =
        defaultPrefs(context).edit().putInt("engagement_counter", getEngagementCounter(context) + amount).apply()

    /**
     * Stays true until neverShowFeedbackDialog has stored false.
     */
    fun isShowFeedbackDialog(context: Context) =
        defaultPrefs(context).getBoolean("show_feedback_dialog", true)

    fun neverShowFeedbackDialog(context: Context) =
        defaultPrefs(context).edit().putBoolean("show_feedback_dialog", false).apply()

    fun setDownloadLocation(context: Context, string: String) =
        defaultPrefs(context).edit().putString("download_location", string).apply()

    /**
     * Portuguese is split by country, with "BR" getting a different id from every other country.
     * Languages not listed fall back to the SIM country code, and anything unmatched there gets
     * "13".
     */
    private fun getDefaultSubLang(context: Context): String =
        when (Locale.getDefault().language) {
            "id" -> "44"
            "da" -> "10"
            "nl" -> "11"
            "es" -> "38"
            "fr" -> "18"
            "it" -> "26"
            "no", "nn", "nb" -> "30"
            "pt" -> if (Locale.getDefault().country == "BR") "4" else "32"
            "fi" -> "17"
            "sv" -> "39"
            "el" -> "21"
            "ro" -> "33"
            "vi" -> "45"
            "ko" -> "28"
            "he" -> "22"
            "tr" -> "41"
            "ar" -> "2"
            "fa" -> "46"
            "bn" -> "54"
            "ms" -> "50"
            // fall back to the SIM country
            else -> {
                when (getSimCountryCode(context)) {
                    "IR" -> "46"
                    "DZ", "EG", "MA", "SA", "YE", "IQ" -> "2"
                    else -> "13"
                }
            }
        }

    fun setSubLang(context: Context, id: String) {
        defaultPrefs(context).edit().putString("subtitle_language_key", id).apply()
    }

    /**
     * A missing value triggers the locale lookup, and its result is saved, so the lookup runs only
     * while the key is absent.
     */
    fun getSubLang(context: Context): String {
        return defaultPrefs(context).getString("subtitle_language_key", null) ?: run {
            val lang = getDefaultSubLang(context)
            setSubLang(context, lang)
            lang
        }
    }

}
