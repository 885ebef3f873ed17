/*
 * Wraps Firebase Analytics event logging for screens, settings, downloads, rating prompts and
 * in-app updates. Each function returns at once when the context is null. Some then pass a signed
 * amount to PreferenceHelper.setEngagementCounter before they build a Bundle of string or int
 * parameters and log a fixed event name. Positive amounts go with actions such as downloads, theme
 * changes or accepted paths, and negative ones with errors, empty results and feedback. Several
 * rating functions also reset the counter or call neverShowFeedbackDialog, so calling them changes
 * stored preferences as well as logging.
 */
package ir.ixtazo.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

object Analytics {


    fun logScreenSearchResult(context: Context?, query: String, kind: String) {
        context?:return
        val bundle = Bundle()
        bundle.putString("show_name", query)
        bundle.putString("kind", kind)

        FirebaseAnalytics.getInstance(context).logEvent("screen_search_result", bundle)
    }
    fun logTrends(context: Context?, query: String) {
        context?:return
        PreferenceHelper.setEngagementCounter(context, 1)

        val bundle = Bundle()
        bundle.putString("show_name", query)
        FirebaseAnalytics.getInstance(context).logEvent("item_trends", bundle)
    }

    fun logSubDetail(context: Context?, query: String) {
        context?:return
        val bundle = Bundle()
        bundle.putString("show_name", query)
        FirebaseAnalytics.getInstance(context).logEvent("item_sub_detail", bundle)
    }

    fun logScreenShowDetail(context: Context?, query: String, subtitleCount: Int) {
        context?:return
        val bundle = Bundle()
        bundle.putString("show_name", query)
        bundle.putInt("subtitle_count", subtitleCount)
        FirebaseAnalytics.getInstance(context).logEvent("screen_show_detail", bundle)
    }

    fun logDownload(context: Context?, query: String) {
        context?:return
        PreferenceHelper.setEngagementCounter(context, 5)
        val bundle = Bundle()
        bundle.putString("show_name", query)
        FirebaseAnalytics.getInstance(context).logEvent("item_download", bundle)
    }

    fun logDownloadError(context: Context?, msg: String) {
        context?:return
        PreferenceHelper.setEngagementCounter(context, -10)
        val bundle = Bundle()
        bundle.putString("msg", msg)
        FirebaseAnalytics.getInstance(context).logEvent("item_download_error", bundle)
    }

    fun logSettingDownloadPath(context: Context?, path: String, isAcceptPath: Boolean) {
        context?:return
        // Only an accepted path passes 10 to the engagement counter. The same flag picks between
        // the ok and invalid event names.
        if (isAcceptPath) {
            PreferenceHelper.setEngagementCounter(context, 10)
        }
        val bundle = Bundle()
        bundle.putString("path", path)
        val event = if (isAcceptPath) {
            "setting_download_ok_path"
        } else {
            "setting_download_invalid_path"
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }

    fun logSettingHelp(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("setting_help", bundle)
    }

    fun logSettingTheme(context: Context?, theme: String) {
        context?:return
        PreferenceHelper.setEngagementCounter(context, 10)
        val bundle = Bundle()
        bundle.putString("theme", theme)
        FirebaseAnalytics.getInstance(context).logEvent("setting_theme", bundle)
    }

    fun logSettingSubLang(context: Context?, lang: String) {
        context?:return
        val bundle = Bundle()
        bundle.putString("lang", lang)
        FirebaseAnalytics.getInstance(context).logEvent("setting_sub_lang", bundle)
    }

    fun logSettingDesktopVersion(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("setting_desktop_version", bundle)
    }

    fun logSettingRateApp(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("setting_rate", bundle)
    }

    fun logHelpQuestion(context: Context?, q: String) {
        context?:return
        val bundle = Bundle()
        bundle.putString("title", q)
        FirebaseAnalytics.getInstance(context).logEvent("help_question", bundle)
    }

    fun logHelpSendFeedback(context: Context?) {
        context?:return
        // Sending feedback from help passes -20, the most negative amount used in this object.
        PreferenceHelper.setEngagementCounter(context, -20)
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("help_send_feedback", bundle)
    }

    fun logHelpFragment(context: Context?) {
        context?:return
        val bundle = Bundle()
        // Records the language of the device's default locale, named as that locale displays it,
        // not any setting made in the app.
        bundle.putString("language", Locale.getDefault().displayLanguage)
        FirebaseAnalytics.getInstance(context).logEvent("help_fragment", bundle)
    }

    fun logSearchResult(context: Context?, query: String, kind: String, count: Int) {
        context?:return
        // Zero results pass -10 for any kind, even when no event is logged below.
        if (count == 0) {
            PreferenceHelper.setEngagementCounter(context, -10)
        }
        val bundle = Bundle()
        bundle.putString("query", query)
        bundle.putString("kind", kind)
        // Only two cases log an event: zero results with a non-empty kind, and more than one
        // result for kind "movie". For example, count 1 logs nothing, and count 0 with an empty
        // kind only updates the counter.
        if (count == 0 && kind != "") {
            FirebaseAnalytics.getInstance(context)
                    .logEvent("search_no_result_from_suggestion", bundle)
        }
        if (count > 1 && kind == "movie") {
            FirebaseAnalytics.getInstance(context).logEvent("search_multi_movie_result", bundle)
        }
    }

    fun logTrendsCount(context: Context?, count: Int) {
        context?:return
        val bundle = Bundle()
        bundle.putInt("trends_count", count)
        FirebaseAnalytics.getInstance(context).logEvent("trends_count", bundle)
    }

    fun logError(context: Context?, error: String, request: String) {
        context?:return
        PreferenceHelper.setEngagementCounter(context, -5)
        val bundle = Bundle()
        // The error text is prefixed with the result of getSimCountryCode and a space, for example
        // "DE timeout", or something like "US ll timeout" when no network country is available.
        bundle.putString("error", getSimCountryCode(context) + " " + error)
        bundle.putString("request", request)
        FirebaseAnalytics.getInstance(context).logEvent("connection_error", bundle)
    }

    fun logEngagementStatus(context: Context?, status: Int) {
        context?:return
        val bundle = Bundle()
        // Buckets the status into contiguous, non-overlapping ranges from -10000 to 100000 with
        // zero-padded labels. For example, 175 gives "150", 5 gives "000", 0 gives "-000", -15
        // gives "-010", and anything outside the ranges, such as 200000, gives "else".
        val s = when (status) {
            in 701..100000 -> "700"
            in 501..700 -> "500"
            in 401..500 -> "400"
            in 351..400 -> "350"
            in 301..350 -> "300"
            in 251..300 -> "250"
            in 201..250 -> "200"
            in 151..200 -> "150"
            in 101..150 -> "100"
            in 51..100 -> "050"
            in 21..50 -> "020"
            in 11..20 -> "010"
            in 1..10 -> "000"
            in -10..0 -> "-000"
            in -20..-11 -> "-010"
            in -50..-21 -> "-020"
            in -100..-51 -> "-050"
            in -150..-101 -> "-100"
            in -300..-151 -> "-150"
            in -10000..-301 -> "-300"
            else -> "else"
        }
        bundle.putString("status", s)
        FirebaseAnalytics.getInstance(context).logEvent("engagement_status", bundle)
    }


    fun logRateAskExperience(context: Context?) {
        context?:return
        // Asking about experience resets the engagement counter through PreferenceHelper before
        // the event is logged.
        PreferenceHelper.resetEngagementCounter(context)

        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_ask_experience", bundle)
    }
    fun logRateNever(context: Context?) {
        context?:return
        // logRateNever, logRateReview and logRateAskFeedback all call neverShowFeedbackDialog,
        // while logRateLater, logRateAskReview and logRateSendFeedback only log.
        PreferenceHelper.neverShowFeedbackDialog(context)
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_never", bundle)
    }
    fun logRateLater(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_later", bundle)
    }
    fun logRateReview(context: Context?) {
        context?:return

        PreferenceHelper.neverShowFeedbackDialog(context)

        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_review", bundle)
    }

    fun logRateAskReview(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_ask_review", bundle)
    }

    fun logRateAskFeedback(context: Context?) {
        context?:return
        val bundle = Bundle()

        PreferenceHelper.neverShowFeedbackDialog(context)
        FirebaseAnalytics.getInstance(context).logEvent("rate_ask_feedback", bundle)
    }

    fun logRateSendFeedback(context: Context?) {
        context?:return
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(context).logEvent("rate_send_feedback", bundle)
    }

    fun logInAppUpdate(context: Context?, ok: Boolean) {
        context?:return
        // When ok is false, -1 is passed to the engagement counter. The flag itself is sent as the
        // int 1 or 0.
        if (!ok) {
            PreferenceHelper.setEngagementCounter(context, -1)
        }

        val bundle = Bundle()
        bundle.putInt("ok", if (ok) 1 else 0)
        FirebaseAnalytics.getInstance(context).logEvent("in_app_update_dialog", bundle)
    }
    fun logCompleteInAppUpdate(context: Context?, isFromNotify: Boolean) {
        context?:return

        // A completed update passes 10 whether or not it came from a notification, and that source
        // is recorded only as 1 or 0.
        PreferenceHelper.setEngagementCounter(context, 10)

        val bundle = Bundle()
        bundle.putInt("is_from_notify", if (isFromNotify) 1 else 0)

        FirebaseAnalytics.getInstance(context).logEvent("complete_in_app_update", bundle)

    }
}
