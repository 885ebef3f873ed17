/*
 * Checks ToolbarActionMode against an ActionBarContextView. The title and subtitle set on the mode
 * must reach the bar, a menu action must go to the callback's onActionItemClicked, and finish must
 * call onDestroyActionMode. The callback appends to one list, so the order of those calls is
 * checked as well.
 */
package ir.ixtazo

import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ActionBarContextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import view.ToolbarActionMode

/** README's example. */
@RunWith(RobolectricTestRunner::class)
class ToolbarActionModeTest {
    @Test
    fun showsTitlesAndHandsMenuEventsToItsCallback() {
        val events = ArrayList<String>()
        // The context bar needs the app theme's attributes to inflate its views.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Ixtazo)
        val bar = ActionBarContextView(context)
        val mode = ToolbarActionMode(context, bar, object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                events += "clicked ${item.title}"
                return true
            }
            override fun onDestroyActionMode(mode: ActionMode) {
                events += "destroyed"
            }
        }, false)
        mode.menuInflater.inflate(R.menu.help_menu, mode.menu)
        bar.initForMode(mode)
        mode.title = "2 selected"
        mode.subtitle = "Inception"
        // Fires the Website item as a tap would, reaching the callback through the mode's own
        // menu.
        mode.menu.performIdentifierAction(R.id.action_website, 0)
        mode.finish()

        // The bar's texts are read after finish, so finishing must leave them in place.
        assertEquals(listOf("2 selected", "Inception"), listOf(bar.title, bar.subtitle))
        assertEquals(listOf("clicked Website", "destroyed"), events)
    }
}
