/*
 * Drives MainActivity under Robolectric the way a user would, through trends, suggestions, search
 * results, show pages, the language dialog and the review prompt, against the services Host
 * starts. The helpers read only what is on screen. screen gives the current navigation fragment's
 * view, find walks it depth first and keeps shown views, and rows, texts and tap build on find.
 * Every wait goes through waitUntil, which runs the main looper through Host.waitFor and fails
 * with its label once the time is up.
 */
package ir.ixtazo

import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.FakeStore
import ir.ixtazo.service.model.Status
import ir.ixtazo.service.model.Suggestion
import ir.ixtazo.service.repository.ShowRepository
import ir.ixtazo.ui.show.SubtitleAdapter
import ir.ixtazo.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs 2-6 and 12 as a person runs them, from MainActivity against the stand-in services. */
@RunWith(RobolectricTestRunner::class)
class BrowsingTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() = Host.setUp()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Trends either load or fail into the Retry state, and either one ends the wait, so a test
        // that took the services down can still start.
        waitUntil("trends") { rows().isNotEmpty() || "Retry" in texts() }
    }

    private fun waitUntil(what: String, condition: () -> Boolean) = assertTrue(what, Host.waitFor(condition = condition))

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination?.id

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Idling the main looper lets the back-stack pop and the new screen's layout finish before
        // the next check.
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The nav host's child fragment manager holds the shown destination as its primary navigation
     * fragment.
     */
    private fun screen(): View = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView()

    /** The shown views of a type, in layout order. */
    private fun <T : View> find(type: Class<T>, view: View = screen()): List<T> =
        (if (type.isInstance(view) && view.isShown) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(type, g.getChildAt(it)) } } ?: emptyList())

    private fun texts() = find(TextView::class.java).map { it.text.toString() }

    /** The rows of the shown list; none while the screen shows no list yet (its loading state). */
    private fun rows(): List<View> = find(RecyclerView::class.java).ifEmpty { return emptyList() }.single()
        .let { rv -> (0 until rv.childCount).map(rv::getChildAt) }

    /**
     * Each row becomes the texts of its TextViews in layout order joined with " | ". A subtitle
     * row therefore reads as release name, then uploader and comment.
     */
    private fun rowTexts() = rows().map { r -> find(TextView::class.java, r).joinToString(" | ") { it.text } }

    /**
     * Picks the first row that has a TextView containing the text. It then clicks the first view
     * in that row, in walk order, that has a click listener, which is the row itself when the row
     * is clickable.
     */
    private fun tap(text: String) = rows().first { r -> find(TextView::class.java, r).any { text in it.text } }
        .let { r -> find(View::class.java, r).first { it.hasOnClickListeners() }.performClick() }

    private fun type(text: String) = find(EditText::class.java).single().setText(text)

    private fun chooseLanguage(name: String) {
        shadowOf(activity).clickMenuItem(R.id.action_language)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the item by its label in the dialog's adapter; an unknown name throws
        // NoSuchElementException.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
    }

    @Test
    fun trendingShowsTheErrorRetriesAndOpensATrend() {
        // Saved before start, so the first trends request already uses this language.
        PreferenceHelper.setSubLang(RuntimeEnvironment.getApplication(), "2")
        // servicesDown returns the call that brings the services back; the test runs it only after
        // the error has been seen.
        val up = Host.servicesDown()
        start()
        waitUntil("error shown") { "Unable to connect to the internet" in texts() }
        up()
        find(Button::class.java).first { it.text == "Retry" }.performClick()
        waitUntil("arabic trends") { rowTexts() == listOf("The Matrix") }
        tap("The Matrix")
        waitUntil("show") { destination() == R.id.showFragment && "The Matrix" in texts() }
    }

    @Test
    fun suggestionsFollowTheTypedText() {
        start()
        type("the off")
        waitUntil("suggestions") { rowTexts() == listOf("See all results for the off", "Office (TV-Series)") }
        val name = find(TextView::class.java, rows()[1]).single().text as Spanned
        // Only the first three characters of the name are bold, the part matching the typed word
        // off; the typed word the matches nothing in the name.
        assertEquals(listOf(0 until 3), name.getSpans(0, name.length, StyleSpan::class.java).map { name.getSpanStart(it) until name.getSpanEnd(it) })
        type("")
        waitUntil("trends again") { "Inception" in rowTexts() }
        type("office")
        find(EditText::class.java).single().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("results") { destination() == R.id.searchResult && "office" in texts() && rows().size == 3 }
    }

    @Test
    fun searchResultsListSeveralAndOpenASingleOne() {
        start()
        type("office")
        waitUntil("suggestions") { "Office (TV-Series)" in rowTexts() }
        tap("Office (TV-Series)")
        // A suggestion with several results opens the list rather than a show. The part before the
        // first " | " is each row's title.
        waitUntil("three seasons") { rowTexts().map { it.substringBefore(" |") } == listOf("First", "Second", "Third").map { "The Office - $it Season" } }
        tap("Second Season")
        waitUntil("show") { destination() == R.id.showFragment && "Second Season • 2005" in texts() }
        back()
        waitUntil("results again") { destination() == R.id.searchResult && rows().size == 3 }
        back()
        type("incep")
        waitUntil("suggestion") { "Inception (2010)" in rowTexts() }
        tap("Inception (2010)")
        // Inception has a single result, so its suggestion goes straight to the show.
        waitUntil("show directly") { destination() == R.id.showFragment && "Inception" in texts() }
        back()
        // Idling two seconds inside the condition gives any delayed navigation time to run. The
        // check then proves that trending stays shown after back.
        waitUntil("trending, and staying") { shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); destination() == R.id.trendingFragment }
    }

    @Test
    fun aConflictIsAskedAgain() {
        System.setProperty("stubs.rateLimit", "0")
        try {
            // Of two requests one is answered 409 first.
            val answers = listOf("conflict a", "conflict b").map { ShowRepository.getInstance().searchShow(Suggestion(it)) }
            // Both requests are made before the wait, and both must end SUCCESS. The one answered
            // with a conflict therefore has to be asked again.
            waitUntil("both answered") { answers.all { it.value?.status == Status.SUCCESS } }
        } finally {
            // Cleared in finally, so later tests run without the property.
            System.clearProperty("stubs.rateLimit")
        }
    }

    @Test
    fun showListsItsSubtitlesInTheSavedLanguage() {
        start()
        tap("Inception")
        waitUntil("english rows") {
            rowTexts() == listOf("Inception.2010.1080p.BluRay.x264-REFiNED | moviesubs • Synced for all BluRay releases",
                "Inception.2010.WEB-DL.AAC | hi-team • HI removed")
        }
        val name = find(TextView::class.java).first { it.text == "Inception" }
        assertTrue("2010" in texts())
        // The poster is the first child of the title's grandparent; the test waits until it has a
        // drawable.
        waitUntil("poster") { ((name.parent.parent as ViewGroup).getChildAt(0) as ImageView).drawable != null }
        // A long click on a row expands it and shows a release name that was not among the row
        // texts before.
        rows()[0].performLongClick()
        waitUntil("expanded") { "Inception.2010.720p.BluRay.x264-REFiNED" in texts() }
        name.performClick()
        // Clicking the title starts a web search for the title and its type, with the space
        // encoded as %20.
        assertEquals("https://www.google.com/search?q=Inception%20movie", shadowOf(activity).nextStartedActivity.dataString)
        // A new list without the first row moves the second up without binding it again; its expand control flips it.
        val list = find(RecyclerView::class.java).single()
        val second = (list.findViewHolderForAdapterPosition(1) as SubtitleAdapter.SubtitleViewHolder).binding
        (list.adapter as SubtitleAdapter).setSubtitleList(listOf(second.subtitle!!))
        waitUntil("one row") { rows().size == 1 }
        second.expand.performClick()
        assertTrue(second.subtitle!!.expanded)
    }

    @Test
    fun languageDialogReloadsTheLists() {
        start()
        chooseLanguage("Farsi/Persian")
        assertEquals("46", PreferenceHelper.getSubLang(activity))
        // The choice is saved at once, and the trends list reloads in the new language without
        // restarting the activity.
        waitUntil("farsi trends") { rowTexts().firstOrNull() == "The Office - Second Season" }
        tap("A Separation")
        waitUntil("farsi rows") { destination() == R.id.showFragment && rowTexts() == listOf("A.Separation.2011.DVDRip | persiansub • زیرنویس فارسی") }
        // Changing the language on a show page reloads that show's subtitles. With none in Arabic
        // the list empties and the empty message names the language.
        chooseLanguage("Arabic")
        waitUntil("empty") { "There are no Arabic subtitles for this title" in texts() && rows().isEmpty() }
    }

    @Test
    fun reviewIsLaunchedAboveFourHundred() {
        // Resets the review count so it covers only this test.
        FakeStore.reset()
        // Each tapped trend adds one.
        PreferenceHelper.setEngagementCounter(RuntimeEnvironment.getApplication(), 398)
        start()
        // launches is both the loop index and the expected review count: none after the first tap,
        // exactly one after the second. Each visit idles two seconds before counting, so a delayed
        // review flow has time to start.
        for (launches in 0..1) {
            tap("Inception")
            waitUntil("show") { destination() == R.id.showFragment && rows().isNotEmpty() }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(launches, FakeStore.getLaunchReviewFlowCount())
            back()
            waitUntil("trends") { rows().isNotEmpty() }
        }
    }
}
