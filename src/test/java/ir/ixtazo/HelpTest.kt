/*
 * Runs the help screen from MainActivity. It covers a failed question load and its retry, opening
 * a question, the website, Instagram and feedback menu items, and the question set chosen by the
 * device locale. The services go down only after the main list has loaded, so the failure hits the
 * help request.
 */
package ir.ixtazo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import ir.ixtazo.service.model.Status
import ir.ixtazo.service.repository.GetSubRepository
import ir.ixtazo.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    @Before
    fun setUp() = Host.setUp()

    @Test
    fun helpRetriesOnceUpThenOpensQuestionsPagesAndMail() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the trending list to fill so its requests are finished before the services are
        // taken down.
        assertTrue(Host.waitFor { (list(activity)?.adapter?.itemCount ?: 0) > 0 })
        val up = Host.servicesDown()
        try {
            shadowOf(activity).clickMenuItem(R.id.action_help)
            assertTrue(Host.waitFor { textView(activity, R.string.retry)?.isShown == true })
        } finally {
            // Brought up in finally, so a failed wait does not leave the services down for later
            // steps or tests.
            up()
        }
        textView(activity, R.string.retry)!!.performClick()
        // The device language is English: its set, not the default one.
        assertTrue(Host.waitFor { (list(activity)?.adapter?.itemCount ?: 0) == 4 })

        list(activity)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals("https://app.example/help/download", tab.dataString)
        // The session extra marks a Custom Tabs intent rather than a plain browser view.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        shadowOf(activity).clickMenuItem(R.id.action_website)
        assertEquals("https://app.example/", shadowOf(activity).nextStartedActivity.dataString)
        shadowOf(activity).clickMenuItem(R.id.action_instagram)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        (textView(activity, R.string.send_feedback)!!.parent as View).performClick()
        // Feedback goes through a chooser that wraps a SENDTO intent with the mailto scheme.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // Written as 1 - 20, so the expected counter is -19 once feedback is sent.
        assertEquals(1 - 20, PreferenceHelper.getEngagementCounter(activity))
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.name == "help_send_feedback" })
    }

    @Test
    fun questionsFallBackToTheDefaultSet() {
        val locale = Locale.getDefault()
        // With German as the default locale the questions fall back to the default set, which the
        // test checks by the first question's id.
        Locale.setDefault(Locale.GERMAN)
        try {
            val questions = GetSubRepository.getInstance().getQuestions()
            assertTrue(Host.waitFor { questions.value?.status == Status.SUCCESS })
            assertEquals("https://app.example/help/1", questions.value!!.data!![0].id)
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * Gives the first shown RecyclerView in a depth-first walk from the window's decor view, or
     * null before one is shown.
     */
    private fun list(activity: Activity) = find(activity.window.decorView) { it is RecyclerView } as RecyclerView?

    private fun textView(activity: Activity, text: Int): View? {
        val views = ArrayList<View>()
        // findViewsWithText matches ignoring case and as a substring. Only the first shown match
        // is returned, so hidden views with the same text are skipped.
        activity.window.decorView.findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT)
        return views.firstOrNull { it.isShown }
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (view.isShown && match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
