/*
 * Builds the settings screen from an XML preference resource and wires each preference to its
 * behaviour. Theme changes switch the app-wide night mode, subtitle language changes are logged,
 * and the rate, version and desktop entries open a dialog or a web page. The download location
 * runs through checkPermissionAndShowChooserDialog, which either shows the folder dialog or asks
 * for write permission; onRequestPermissionsResult resumes the flow with the stored
 * downloadLocationPreference. ChooserListener receives the picked folder, creates it, and saves it
 * through PreferenceHelper while updating the summary. When FileUtils reports modern storage, no
 * chooser is shown.
 */
package ir.ixtazo

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.obsez.android.lib.filechooser.ChooserDialog
import ir.ixtazo.ui.common.FeedbackDialog
import ir.ixtazo.utils.Analytics
import ir.ixtazo.utils.FileUtils
import ir.ixtazo.utils.PreferenceHelper
import java.io.File

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Kept after onCreatePreferences so the permission callback can reopen the chooser for the
     * same preference. It is null if the resource has no "download_location" key, and then that
     * callback does nothing.
     */
    private var downloadLocationPreference: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        downloadLocationPreference = findPreference("download_location")
        // The summary starts as the current download folder, in the form FileUtils gives for
        // display.
        downloadLocationPreference?.summary = FileUtils.getDisplayDownloadDir(requireContext())
        downloadLocationPreference?.onPreferenceClickListener =
            Preference.OnPreferenceClickListener { preference ->
                checkPermissionAndShowChooserDialog(preference)
                true
            }

        // apply runs on the nullable result, so a missing key just skips setting the listener.
        findPreference<ListPreference?>("subtitle_language_key").apply {
            this?.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, o ->
                    Analytics.logSettingSubLang(context, o.toString())

                    // Returning true lets the chosen language be saved.
                    true
                }
        }

        findPreference<Preference>("theme")
            ?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, o ->
            Analytics.logSettingTheme(context, o.toString())
            // Each known value sets the night mode for the whole app at once. Any other value
            // still returns true, so it is saved without changing the mode.
            when {
                o == "dark" -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    true
                }
                o == "light" -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    true
                }
                o == "default" -> {
                    // Android 10 (Q) and later follow the system theme. Older versions fall back
                    // to the battery-saver based mode.
                    val theme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    else
                        AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                    AppCompatDelegate.setDefaultNightMode(theme)
                    true
                }
                else -> true
            }
        }

        findPreference<Preference>("rate")
            ?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.logSettingRateApp(context)

            FeedbackDialog.display(parentFragmentManager)
            true
        }

        // Reads this app's package info by its fixed package name, only to show the version name
        // in the summary.
        val pInfo = requireContext().packageManager.getPackageInfo("ir.ixtazo", 0)
        findPreference<Preference>("version")?.summary = "ExampleApp ${pInfo.versionName}"
        findPreference<Preference>("version")
            ?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openWebPage("https://app.example/?utm_source=app&utm_medium=setting&utm_campaign=setting")
            true
        }
        findPreference<Preference>("desktopVersion")
            ?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            Analytics.logSettingDesktopVersion(context)
            openWebPage("https://app.example/?utm_source=app&utm_medium=setting&utm_campaign=setting")
            true
        }
    }

    /**
     * Does nothing while the fragment is detached. If write permission is already held, the dialog
     * opens at once. Otherwise permission is requested with code 1, and the chooser appears only
     * later, from onRequestPermissionsResult.
     */
    private fun checkPermissionAndShowChooserDialog(preference: Preference) {
        if (context == null) return

        if (FileUtils.isModernStorage()){
            // No folder chooser on scoped storage
        } else {
            // The constant PERMISSION_GRANTED is matched against the check result, so the first
            // branch runs only when the permission is held.
            when (PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) -> {
                    //file permission granted
                    showChooserDialog(preference)
                }
                else -> {
                    // File permission is not available
                    requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), 1)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 1, the one used in checkPermissionAndShowChooserDialog, is handled. An empty
        // or denied result shows nothing.
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // file permission granted
                    downloadLocationPreference?.let {
                        showChooserDialog(it) }
                }
            }
        }
    }

    /**
     * Opens the URL in any app that handles ACTION_VIEW. If no such app exists, a short toast
     * names the URL, but only while the fragment still has a context.
     */
    private fun openWebPage(url: String?) {
        try {
            val movieIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(movieIntent)
        } catch (e: ActivityNotFoundException) {
            context?.let { Toast.makeText(context, "No App Found To Open $url", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun showRateItem(): Boolean {
        val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName != "IR-MCI"
    }

    private fun showChooserDialog(preference: Preference) {

        // A new dialog is built on each call, with its listener bound to this fragment and the
        // given preference. The title and button texts come from string resources.
        val chooserDialog = ChooserDialog(requireActivity())
            .withChosenListener(ChooserListener(this, preference))
            .withFilter(true, false)
            .withDateFormat(" ")
            .withStringResources(
                getString(R.string.directory_chooser_title),
                getString(R.string.choose_folder),
                getString(R.string.cancel)
            )
            .build()

        chooserDialog.show()
    }


    /**
     * Holds the fragment rather than a context so that it can check, at pick time, whether the
     * fragment is still attached.
     */
    private class ChooserListener(private val fragment: SettingsFragment, private val preference: Preference) : ChooserDialog.ChosenPathListener {
        override fun onChoosePath(name: String, file: File) {

            if (fragment.context == null) return

            // Creating the folder first lets a path that does not yet exist pass the isDirectory
            // check below. If creation fails or the path is a file, the toast is shown instead.
            file.mkdirs()

            // Logged before validation, so invalid choices are recorded too, with isDirectory
            // false.
            Analytics.logSettingDownloadPath(fragment.context, file.absolutePath, file.isDirectory)

            if (file.isDirectory){
                // The summary and the stored setting are updated together, so the screen matches
                // the saved location.
                preference.summary = file.absolutePath
                PreferenceHelper.setDownloadLocation(fragment.requireContext(), file.absolutePath)
            }
            else if(fragment.context != null) {
                Toast.makeText(
                    fragment.context,
                    "Invalid path",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
