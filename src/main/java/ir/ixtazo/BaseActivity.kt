/*
 * Applies the user's stored theme choice as the app-wide night mode before each subclass activity
 * is created.
 */
package ir.ixtazo

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme =
            PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(
                "theme",
                "default"
            )
        // Any other stored value leaves the current default night mode as it was.
        when (theme) {
            "default" -> {
                // Below Android 10 (Q) night mode follows battery saver; from Q on it follows the
                // system dark setting.
                val mode =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                    else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                AppCompatDelegate.setDefaultNightMode(mode)
            }

            "light" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }

            "dark" -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }

        // Night mode is set before super.onCreate so the delegate picks it up as it initializes
        // this activity.
        super.onCreate(savedInstanceState)
    }
}
