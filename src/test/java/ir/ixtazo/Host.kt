package ir.ixtazo

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import ir.ixtazo.service.repository.ShowRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import stubs.media.DownloadsProvider
import stubs.web.StubServices

/**
 * The host's part of a phone under Robolectric: the stand-in web services running with the app
 * pointed at them, a media provider for MediaStore.Downloads, Retrofit answering on the main
 * thread as it does on Android, the manifest's content providers created as the app starts, and a
 * main looper that keeps running.
 */
object Host {
    var services: StubServices = StubServices.start(0)
        private set

    /** Takes the stand-in services down; the call it gives brings them up on the same port. */
    fun servicesDown(): () -> Unit {
        val port = services.port()
        services.stop()
        return { services = StubServices.start(port) }
    }

    fun setUp() {
        System.setProperty("ixtazo.services.url", services.baseUrl())
        // Retrofit picks its callback executor from the VM name once; on a phone it is Dalvik.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        // Each test is a new start of the app, but Robolectric keeps the singletons that hold the
        // last test's app, its preferences and its HTTP cache; a new process has none of them.
        ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.setStaticField(AndroidViewModelFactory::class.java, "sInstance", null)
        ReflectionHelpers.setStaticField(ShowRepository::class.java, "showRepository", null)
        Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
        installProviders()
    }

    /**
     * A phone creates the manifest's providers as the app's process starts (androidx.startup's
     * InitializationProvider initialises WorkManager); Robolectric does not.
     */
    private fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (info in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }

    /**
     * Runs the main looper, its clock moving as on a phone so delayed posts run too, until the
     * condition holds or the time is up; gives the condition.
     */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }
}
