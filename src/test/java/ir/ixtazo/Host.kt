package ir.ixtazo

import android.os.Looper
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
    val services: StubServices by lazy { StubServices.start(0) }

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
        Robolectric.setupContentProvider(DownloadsProvider::class.java, "media")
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
