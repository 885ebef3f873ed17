/*
 * Drives the settings screen under Robolectric and checks what each choice stores or starts. It
 * covers the summaries and links on the main settings page, the subtitle language and theme lists,
 * the download folder picker on SDK 28, the theme applied when an activity is created, and the
 * rating dialog for each star count. Dialogs are reached by clicking a preference and letting the
 * main looper run with idle(). Only then is the latest dialog found and acted on, so that click,
 * idle, act order holds throughout.
 */
package ir.ixtazo

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import ir.ixtazo.ui.common.FeedbackDialog
import ir.ixtazo.utils.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = Host.setUp()

    // The night mode is static: later tests start from the system's.
    @After
    fun tearDown() = AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun settingsFromTheMainMenu() {
        // setup() runs create, start and resume, so the options menu exists before its item is
        // clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        // The intent the menu item started builds the settings activity, so the screen opens the
        // way the app itself opens it.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        // The !! fails the test at once if a key is missing from the preference screen.
        fun pref(key: String) = fragment.findPreference<Preference>(key)!!

        assertEquals("Downloads/GetSub/", pref("download_location").summary)
        assertEquals("ExampleApp 1.0", pref("version").summary)
        // Both preferences start a view intent, and only its host is checked, the same for each.
        for (key in listOf("version", "desktopVersion")) {
            pref(key).performClick()
            assertEquals("app.example", shadowOf(settings).nextStartedActivity.data!!.host)
        }
        // Index 3 of the language list is expected to store "10".
        choose(pref("subtitle_language_key"), 3)
        assertEquals("10", PreferenceHelper.getSubLang(settings))
        // No sub-screen is open, so Up leaves settings for the main screen.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home))
        // Up can only lead to the main screen if MainActivity is the settings activity's parent.
        assertEquals(MainActivity::class.java.name, settings.parentActivityIntent!!.component!!.className)

        // Index 2 of the theme list is dark, which must set MODE_NIGHT_YES at once.
        choose(pref("theme"), 2)
        assertEquals(MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The expected 11 is written as 1 plus the 10 that the theme change adds to the engagement
        // counter.
        assertEquals(1 + 10, PreferenceHelper.getEngagementCounter(settings))
        // last takes the newest setting_theme event, so events logged earlier do not matter.
        assertEquals("dark", FirebaseAnalytics.getLoggedEvents().last { it.name == "setting_theme" }.params.getString("theme"))
        // A new process starts with the system's mode; the stored choice holds at the next start.
        AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The mode was reset just before, so MODE_NIGHT_YES here can only come from the stored
        // dark choice.
        assertEquals(MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(sdk = [28])
    fun downloadFolderIsChosenBeforeAndroid10() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Below Android 10 the default theme follows battery saver.
        assertEquals(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, AppCompatDelegate.getDefaultNightMode())
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        val location = fragment.findPreference<Preference>("download_location")!!
        // On SDK 28, clicking the location asks for the write permission first; idle lets the
        // request go out before it is read.
        location.performClick()
        idle()
        val request = shadowOf(settings).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The grant is recorded in the shadow application first, so later permission checks agree
        // with the result passed below.
        shadowOf(settings.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // The folder is accepted without moving, so the chosen folder is the external storage
        // root, as the asserts below expect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val folder = Environment.getExternalStorageDirectory().absolutePath
        assertEquals(folder, location.summary)
        // Once a folder is chosen, the summary and the stored value hold the full path, not the
        // relative default of the first test.
        assertEquals(folder, PreferenceManager.getDefaultSharedPreferences(settings).getString("download_location", null))
    }

    @Test
    fun themeAppliedAtStart() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Starting from NO makes the first case, nothing stored, a real change to follow-system.
        // Each later case but sepia also differs from the mode the case before it left.
        AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)
        for ((theme, mode) in listOf(null to MODE_NIGHT_FOLLOW_SYSTEM, "light" to MODE_NIGHT_NO, "dark" to MODE_NIGHT_YES, "sepia" to MODE_NIGHT_YES)) {
            // putString with null removes the key, which gives the nothing-stored case. commit
            // writes before create() reads it.
            prefs.edit().putString("theme", theme).commit()
            // create() alone must apply the theme, with no start or resume.
            Robolectric.buildActivity(SettingsActivity::class.java).create()
            // The theme is the assert's message, naming the failing case.
            assertEquals(theme, mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun rateNowOpensTheStore() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        (settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment).findPreference<Preference>("rate")!!.performClick()
        idle()
        // The dialog is looked up by tag after idle, because its fragment transaction is committed
        // asynchronously.
        val view = settings.supportFragmentManager.findFragmentByTag(FeedbackDialog.TAG)!!.requireView()
        view.findViewById<View>(R.id.star5).performClick()
        // With five stars, only the wink face is visible.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), faces(view))
        // Only this exact intent is given a resolving activity, so the app's store intent must
        // equal it.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=ir.ixtazo"))
        shadowOf(settings.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        // With checkActivities on, starting an intent that nothing resolves throws. The resolve
        // info above is what lets the store open.
        shadowOf(settings.application).checkActivities(true)
        view.findViewById<View>(R.id.rate_now).performClick()
        idle()
        assertEquals(store.data, shadowOf(settings).nextStartedActivity.data)
        // Opening the store also dismisses the dialog.
        assertNull(settings.supportFragmentManager.findFragmentByTag(FeedbackDialog.TAG))
    }

    @Test
    fun feedbackDialogOtherAnswers() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Each call shows a fresh dialog, taps one star and returns the dialog's view.
        fun open(star: Int): View {
            val view = FeedbackDialog.display(settings.supportFragmentManager).also { idle() }.requireView()
            view.findViewById<View>(star).performClick()
            return view
        }
        for (star in listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4)) {
            // One to four stars all show only the sad face.
            assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), faces(open(star)))
        }
        open(R.id.star1).findViewById<View>(R.id.send_feedback).performClick()
        val chooser = shadowOf(settings).nextStartedActivity
        // A low rating sends feedback through a chooser wrapping an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        open(R.id.star5).findViewById<View>(R.id.later).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // No activity resolves the store intent here, so rate now shows a toast instead. The
        // trailing space is part of the expected text.
        shadowOf(settings.application).checkActivities(true)
        open(R.id.star5).findViewById<View>(R.id.rate_now).performClick()
        assertEquals("GooglePlay app not found ", ShadowToast.getTextOfLatestToast())
        // A sad star already stores it too, so the store is cleared before Never.
        val sad = open(R.id.star1)
        PreferenceManager.getDefaultSharedPreferences(settings).edit().clear().commit()
        sad.findViewById<View>(R.id.do_not_show_again).performClick()
        // Never stores the dialog as off, so the helper now reports it should not be shown.
        assertFalse(PreferenceHelper.isShowFeedbackDialog(settings))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Visibility of the happy, sad and wink faces, in that order.
     */
    private fun faces(view: View) = listOf(R.id.happy, R.id.sad, R.id.wink).map { view.findViewById<View>(it).visibility }

    /** Clicks the list preference and picks the entry at index in its dialog. */
    private fun choose(preference: Preference, index: Int) {
        preference.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        idle()
    }

    /**
     * Runs every task queued on the paused main looper, so posted dialogs and transactions happen
     * before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
