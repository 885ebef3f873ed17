/*
 * Starts MainActivity under Robolectric after Host's setup and checks the state it opens in. It
 * covers the saved theme being applied, the trending screen with a filled list, and whether a
 * notice dialog shows, depending on the subtitle language and the network country.
 */
package ir.ixtazo

import android.content.res.Configuration
import android.telephony.TelephonyManager
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ir.ixtazo.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() = Host.setUp()

    @Test
    fun startsOnTheTrendingScreenWithItsList() {
        // Written before the activity is built, so the dark theme must be applied as the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("theme", "dark").apply()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertEquals(R.id.trendingFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        assertTrue(Host.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun vpnNoticeShowsForIranOrPersianSubtitlesOnly() {
        val app = RuntimeEnvironment.getApplication()
        fun noticeShown(): Boolean {
            // Reset so that getLatestDialog sees only a dialog from the activity built next; each
            // call builds a fresh activity.
            ShadowDialog.reset()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            return ShadowDialog.getLatestDialog()?.isShowing == true
        }
        PreferenceHelper.setSubLang(app, "13")
        assertFalse(noticeShown())
        // 46 is the value BrowsingTest stores for Farsi/Persian. With 13 the notice shows only
        // once the network country is ir.
        PreferenceHelper.setSubLang(app, "46")
        assertTrue(noticeShown())
        PreferenceHelper.setSubLang(app, "13")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("ir")
        assertTrue(noticeShown())
    }
}
