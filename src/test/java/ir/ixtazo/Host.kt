package ir.ixtazo

import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.startup.InitializationProvider
import ir.ixtazo.service.repository.ShowRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.media.DownloadsProvider
import stubs.web.StubServices

/**
 * The host's part of a phone under Robolectric: the stand-in web services running with the app
 * pointed at them, a media provider for MediaStore.Downloads, Retrofit answering on the main
 * thread as it does on Android, and a main looper that keeps running.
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
        // Each run is a fresh process on a phone; these statics would keep an earlier test's
        // Application, its preferences and its HTTP cache.
        for ((type, name) in listOf(AndroidViewModelFactory::class.java to "sInstance", ShowRepository::class.java to "showRepository")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
        // As a phone starts the manifest's providers: androidx.startup's initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ir.ixtazo.androidx-startup")
    }

    /** Runs the main looper until the condition holds or the time is up; gives the condition. */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }
}
