/*
 * Hosts the settings fragments and opens nested sub-screens. When a preference names a fragment,
 * that fragment is created with the preference's extras, pushed onto the back stack, and its title
 * shown. Back and the action-bar up button pop one level and reset the title, and leave settings
 * once the stack is empty.
 */
package ir.ixtazo

import android.os.Bundle
import android.view.MenuItem

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

class SettingsActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        title = pref.title
        val args = pref.extras

        // Instantiate the new Fragment.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            pref.fragment
        )
        fragment.setArguments(args)
        // The caller becomes the target so the child screen can report back to the screen that
        // opened it.
        fragment.setTargetFragment(caller, 0)

        // Replace the existing Fragment with the new Fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.settings, fragment)
            .addToBackStack(null)
            .commit()

        // Returning true tells the preference fragment that the navigation was handled here.
        return true
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            // With no nested screen open, up navigation leaves settings.
            onNavigateUp()
        } else {
            // Every pop resets the title to the root settings label.
            title = getString(R.string.settings)
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> return false
        }
        return true
    }
}
