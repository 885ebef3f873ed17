/*
 * Checks what Analytics logs through FirebaseAnalytics and how it moves the engagement counter in
 * PreferenceHelper. One test logs an engagement status for values on both sides of each band edge
 * and compares the logged labels in order. The other makes calls one after another, reads the
 * counter after each, and then checks the event names in order.
 */
package ir.ixtazo

import com.google.firebase.analytics.FirebaseAnalytics
import ir.ixtazo.utils.Analytics
import ir.ixtazo.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = FirebaseAnalytics.clearLoggedEvents()

    @Test
    fun engagementStatusBands() {
        // mapOf keeps insertion order, so the keys and values line up with the logged events. A
        // value just above an edge takes that edge's label: 701 logs 700 but 700 logs 500, and 11
        // logs 010 but 10 logs 000. Beyond 100000 or below -10000 the label is else.
        val bands = mapOf(
            100001 to "else", 100000 to "700", 701 to "700", 700 to "500", 401 to "400", 400 to "350",
            101 to "100", 100 to "050", 11 to "010", 10 to "000", 1 to "000", 0 to "-000", -10 to "-000",
            -11 to "-010", -301 to "-300", -10000 to "-300", -10001 to "else"
        )
        bands.keys.forEach { Analytics.logEngagementStatus(context, it) }
        assertEquals(bands.values.toList(), FirebaseAnalytics.getLoggedEvents().map { it.params.getString("status") })
    }

    @Test
    fun engagementCounterMoves() {
        // After the first value, the expected counters read as steps: +5 for a download, -5 for an
        // error, 0 for the setting path, and -10 for a search with no result. The in-app update
        // calls then give 0, -1 and +10, and asking for the rate experience leaves 200.
        val moves = listOf<Pair<() -> Unit, Int>>(
            { Analytics.logTrends(context, "Inception") } to 2,
            { Analytics.logDownload(context, "Inception") } to 7,
            { Analytics.logError(context, "timeout", "popular") } to 2,
            { Analytics.logSettingDownloadPath(context, "/nowhere", false) } to 2,
            { Analytics.logSearchResult(context, "Inception", "movie", 0) } to -8,
            { Analytics.logInAppUpdate(context, true) } to -8,
            { Analytics.logInAppUpdate(context, false) } to -9,
            { Analytics.logCompleteInAppUpdate(context, false) } to 1,
            { Analytics.logRateAskExperience(context) } to 200,
        )
        for ((call, counter) in moves) {
            call()
            assertEquals(counter, PreferenceHelper.getEngagementCounter(context))
        }
        assertEquals(
            listOf("item_trends", "item_download", "connection_error", "setting_download_invalid_path",
                "search_no_result_from_suggestion", "in_app_update_dialog", "in_app_update_dialog",
                "complete_in_app_update", "rate_ask_experience"),
            FirebaseAnalytics.getLoggedEvents().map { it.name })
    }
}
