/*
 * Hosts the navigation layout and wires up Play Core services. On creation it clears the HTTP
 * cache, registers for install-state updates, checks for a flexible in-app update and pre-fetches
 * a ReviewInfo, then may show a VPN notice. The flexible update flow reports the user's answer
 * through onActivityResult. A finished download is completed straight away by the install-state
 * listener, or offered through a snackbar when it is found on resume. showInAppReview relies on
 * the cached reviewInfo, so it does nothing until the review request has succeeded, and
 * changeSubtitleLanguage saves a choice and hands it to a callback.
 */
package ir.ixtazo

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.navigation.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task

import ir.ixtazo.ui.common.SubtitleLanguageDialogCallback
import ir.ixtazo.utils.Analytics
import ir.ixtazo.utils.PreferenceHelper
import ir.ixtazo.utils.getSimCountryCode

import java.io.File
import java.util.Locale

import okhttp3.Cache

class MainActivity : BaseActivity(), InstallStateUpdatedListener {

    /**
     * Links the flexible update flow started in requestUpdate to its result in onActivityResult.
     */
    private val REQUEST_CODE_FLEXIBLE_UPDATE = 88
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Stays null until requestReviewFlow succeeds; showInAppReview checks it before launching.
     */
    private var reviewInfo: ReviewInfo? = null
    private lateinit var reviewManager: ReviewManager

    private fun onUpdateInfoReady(updateInfo: AppUpdateInfo) {
        // Only flexible updates, which download in the background, are requested. An exception
        // while starting the flow is ignored, so the app keeps running without the prompt.
        if (updateInfo.updateAvailability() == UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                requestUpdate(updateInfo)
            } catch (exception: Exception) {
            }
        }
    }

    private fun requestUpdate(updateInfo: AppUpdateInfo) {
        appUpdateManager.startUpdateFlowForResult(
            updateInfo, AppUpdateType.FLEXIBLE, this,
            REQUEST_CODE_FLEXIBLE_UPDATE
        )
    }

    /**
     * A download that finished while the activity was away is offered through a snackbar rather
     * than installed without asking.
     */
    private fun onResumeUpdateState(updateInfo: AppUpdateInfo) {
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser()
        }
    }

    private fun onReviewInfoReady(request: Task<ReviewInfo>) {
        // A failed request leaves reviewInfo null, which turns showInAppReview into a no-op.
        reviewInfo = if (request.isSuccessful) request.result else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Clears on-disk HTTP responses each time this activity is created.
        deleteCache()
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // Registered here and removed in onDestroy, so install-state callbacks arrive only while
        // this activity exists.
        appUpdateManager.registerListener(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { onUpdateInfoReady(it) }
        reviewManager = ReviewManagerFactory.create(this)
        reviewManager.requestReviewFlow().addOnCompleteListener { onReviewInfoReady(it) }
        showVpnDialog()
    }

    override fun onResume() {
        super.onResume()
        // Fetched again on every resume, because the download state may have changed while the
        // activity was paused.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { onResumeUpdateState(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        // Returning false even for the settings item leaves the event open to other handlers.
        return false
    }

    private fun deleteCache() {
        try {
            // A Cache over the http-cache folder is built only to delete its contents, so the 10
            // MiB limit plays no part. A null App.instance would throw here and be caught below.
            val cacheDir = File(App.instance!!.cacheDir, "http-cache")
            val cache = Cache(cacheDir, 10L * 1024 * 1024)
            cache.delete()
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }

    private fun notifyUser() {
        val mainView = findViewById<View>(R.id.nav_host_fragment)
        // LENGTH_INDEFINITE keeps the prompt up until the user acts; tapping it logs true and
        // completes the update, which restarts the app.
        Snackbar.make(mainView, mainView.resources.getText(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.install_and_restart) {
                Analytics.logCompleteInAppUpdate(applicationContext, true)
                appUpdateManager.completeUpdate()
            }.show()
    }

    override fun onStateUpdate(state: InstallState) {
        // Here the download is completed without asking, and it is logged with false to tell it
        // apart from the snackbar path.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Analytics.logCompleteInAppUpdate(applicationContext, false)
            appUpdateManager.completeUpdate()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) {
            when (resultCode) {
                // Other result codes are not logged.
                RESULT_CANCELED -> Analytics.logInAppUpdate(applicationContext, false)
                RESULT_OK -> Analytics.logInAppUpdate(applicationContext, true)
            }
        }
    }

    private fun showVpnDialog() {
        // The notice appears when the SIM country is IR, the device language is fa, or the saved
        // subtitle language id is "46".
        if (getSimCountryCode(applicationContext) == "IR" ||
            Locale.getDefault().language == "fa" || PreferenceHelper.getSubLang(this) == "46"
        ) {
            MaterialAlertDialogBuilder(this)

                .setMessage(resources.getString(R.string.vpnDescreption))
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    fun showInAppReview() {
        if (applicationContext == null) return
        if (reviewInfo == null) return
        // Asks only while the user is on the show screen.
        if (findNavController(R.id.nav_host_fragment).currentDestination?.id != R.id.showFragment) return

        val engagementCount = PreferenceHelper.getEngagementCounter(applicationContext)
        Analytics.logEngagementStatus(applicationContext, engagementCount)

        // At 400 or fewer engagements only the status is logged; for example, a count of 401 is
        // the first that launches the flow.
        if (engagementCount <= 400) return

        Analytics.logRateAskExperience(applicationContext)
        // Launches with the pre-fetched info, so no new request is made at this point.
        reviewManager.launchReviewFlow(this, reviewInfo!!)
    }


    /**
     * Assets are taken from this activity's resources rather than through the default lookup.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    fun changeSubtitleLanguage(listener: SubtitleLanguageDialogCallback) {
        val itemsName = resources.getStringArray(R.array.subtitle_language_names)
        // The names and ids arrays are matched by position, so they must list the languages in the
        // same order and have the same length.
        val itemsId = resources.getStringArray(R.array.subtitle_language_ids)
        // Gives -1 when the saved id is not in the list, so the dialog opens with nothing checked.
        val i = itemsId.indexOf(PreferenceHelper.getSubLang(this))
        MaterialAlertDialogBuilder(this)
            .setTitle(resources.getString(R.string.subtitle_language_title))
            .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
            }
            .setSingleChoiceItems(itemsName, i) { dialog, which ->
                PreferenceHelper.setSubLang(this, itemsId[which])
                // The preference is saved before the dialog closes and the listener runs, so code
                // reacting to the callback reads the new value.
                dialog.dismiss()
                listener.onLanguageSelected(itemsId[which])
            }
            .show()
    }

}
