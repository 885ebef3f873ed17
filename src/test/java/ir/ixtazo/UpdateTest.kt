/*
 * Checks the flexible in-app update flow that MainActivity runs against FakeStore. An available
 * update starts one flexible flow at launch, and a downloaded state completes it. A resume after
 * the download offers the install again through a snackbar button, and both answers to the update
 * dialog are logged. setUp and tearDown reset FakeStore, and setUp clears the logged analytics
 * events, so each test starts empty.
 */
package ir.ixtazo

import android.app.Activity
import android.view.View
import com.google.android.play.core.FakeStore
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Before
    fun setUp() {
        Host.setUp()
        FakeStore.reset()
        FirebaseAnalytics.clearLoggedEvents()
    }

    @After
    fun tearDown() = FakeStore.reset()

    @Test
    fun flexibleUpdateIsStartedCompletedAndItsAnswerLogged() {
        FakeStore.setUpdateAvailability(UpdateAvailability.UPDATE_AVAILABLE)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Exactly one flow must start during setup.
        assertEquals(1, FakeStore.getStartUpdateFlowCount())
        assertEquals(AppUpdateType.FLEXIBLE, FakeStore.getLastUpdateFlowType())

        FakeStore.pushInstallState(InstallStatus.DOWNLOADED)
        // Pushing DOWNLOADED completes the update at once, the first of the two completions
        // counted below.
        assertEquals(1, FakeStore.getCompleteUpdateCount())
        // Downloaded while away: a snackbar offers it again on resume.
        controller.pause().resume()
        // The condition is never true, so this only lets the resume's work and the snackbar run
        // before the screen is searched.
        Host.waitFor(500) { false }
        val views = ArrayList<View>()
        controller.get().window.decorView.findViewsWithText(views, controller.get().getString(R.string.install_and_restart), View.FIND_VIEWS_WITH_TEXT)
        // single fails unless exactly one view shows the install text.
        views.single().performClick()
        assertEquals(2, FakeStore.getCompleteUpdateCount())

        // Both results are sent for the same request code, OK first, then CANCELED.
        for (result in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            shadowOf(controller.get()).callOnActivityResult(FakeStore.getLastUpdateFlowRequestCode(), result, null)
        }
        fun logged(name: String, key: String) = FirebaseAnalytics.getLoggedEvents().filter { it.name == name }.map { it.params.getInt(key) }
        // The completion on download logs is_from_notify 0, and the one from the snackbar logs 1.
        assertEquals(listOf(0, 1), logged("complete_in_app_update", "is_from_notify"))
        // In the order sent, RESULT_OK logs ok as 1 and RESULT_CANCELED logs it as 0.
        assertEquals(listOf(1, 0), logged("in_app_update_dialog", "ok"))
    }
}
