/*
 * Runs subtitle downloads end to end, either by tapping a subtitle row in MainActivity or by
 * enqueuing DownloadWorker straight through WorkManager. It checks the notifications posted and
 * the files written under Downloads/GetSub. FileUtils.writeAndExtract is also fed hand-made zips,
 * to check how entry names are decoded, how a clashing name is renamed, and that an entry leaving
 * the target folder fails. A local HttpServer serves a page and a truncated zip held back until
 * the start notification appears, which separates a connection failure from a storage failure.
 */
package ir.ixtazo.workers

import android.app.NotificationManager
import android.os.Environment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sun.net.httpserver.HttpServer
import ir.ixtazo.Host
import ir.ixtazo.MainActivity
import ir.ixtazo.R
import ir.ixtazo.ui.trending.TrendingFragmentDirections
import ir.ixtazo.utils.FileUtils
import ir.ixtazo.utils.PreferenceHelper
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Getters, so each test reads the application and folder of its own Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val downloads get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GetSub")

    /** "title | text" of each posted notification. */
    private val notifications
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { "${shadowOf(it).contentTitle} | ${shadowOf(it).contentText}" }

    @Before
    fun setUp() = Host.setUp()

    @Test
    fun tappedSubtitleOfAMovieLandsInItsDownloadsFolder() {
        tapFirstSubtitle("inception")
        assertTrue(Host.waitFor(20_000) { notifications.any { it.startsWith("Inception") } })
        // The exact list holds only the finished notification, so the progress one must be gone by
        // then.
        assertEquals(listOf("Inception.2010.BluRay.en.srt | Saved in: Downloads/GetSub/Inception (2010)"), notifications)
        // The saved text must equal the catalog file, inside a folder named after the movie and
        // its year.
        assertEquals(File("../stubs/catalog/files/inception/Inception.2010.BluRay.en.srt").readText(),
            File(downloads, "Inception (2010)/Inception.2010.BluRay.en.srt").readText())
    }

    @Test
    fun rarOfASeasonLandsInNameAndSeasonFolder() {
        // Set before the tap, so the download uses this language and not one picked from the
        // locale.
        PreferenceHelper.setSubLang(app, "46")
        tapFirstSubtitle("the-office-second-season")
        // Waits until a notification other than the progress one appears.
        assertTrue(Host.waitFor(20_000) { notifications.any { !it.startsWith("Downloading") } })
        // A season's archive goes into a folder for the show and one for the season, under a
        // generic title because it holds several files.
        assertEquals(listOf("Subtitle downloaded | Saved in: Downloads/GetSub/The Office/S02"), notifications)
        assertEquals(listOf("The.Office.S02E01.fa.srt", "The.Office.S02E02.fa.srt"),
            File(downloads, "The Office/S02").list()!!.sorted())
    }

    @Test
    fun zipNamesAreRetriedAsWindows1256AndEntriesStayInTheTarget() {
        val name = "ترجمه.srt"
        // UTF-8 names without the zip's UTF-8 flag are read as UTF-8 first.
        val utf8 = zip(Charsets.UTF_8, name to "1").apply { this[7] = (this[7].toInt() and 0xF7).toByte() }
        // The extracted file's name is returned and must come back as the original text.
        assertEquals(name, FileUtils.writeAndExtract(app, ResponseBody.create(null, utf8), false, "Show"))
        // Windows-1256 names are not valid UTF-8, so they are read again; the top-level folder is left out.
        val arabic = zip(Charset.forName("windows-1256"), "Folder/" to null, "Folder/$name" to "2")
        assertEquals(name, FileUtils.writeAndExtract(app, ResponseBody.create(null, arabic), false, "Show"))
        // Both archives went to Show, so the second file of the same name gets " (1)" before its
        // extension.
        assertEquals(setOf(name, "ترجمه (1).srt"), File(downloads, "Show").list()!!.toSet())
        // The entry name climbs two levels above the folder the archive is extracted into.
        val outside = zip(Charsets.UTF_8, "a/../../evil.srt" to "x")
        assertThrows(IOException::class.java) {
            FileUtils.writeAndExtract(app, ResponseBody.create(null, outside), false, "Show")
        }
        assertFalse(File(app.cacheDir.parentFile, "evil.srt").exists())
    }

    @Test
    fun failedLinkGivesNetworkErrorAndBrokenArchiveDiskError() {
        // This link fails, and the failure is reported with the connection text.
        assertEquals(WorkInfo.State.FAILED, download("/subtitles/inception/english/9999"))
        assertEquals(listOf("Download failed | Check your connection and try again."), notifications)

        // A page linking a zip cut short, whose bytes wait until the started notification is seen.
        val zip = zip(Charsets.UTF_8, "a.srt" to String(Random(1).nextBytes(4096), Charsets.ISO_8859_1))
        // The file handler blocks on this latch, so the worker has posted its start notification
        // before the broken bytes arrive.
        val held = CountDownLatch(1)
        // Port 0 takes any free loopback port, and base uses the one assigned.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { ex ->
            val body = if (ex.requestURI.path == "/page") {
                "<div class=\"download\"><a href=\"$base/file\">Download</a></div>".toByteArray()
            } else {
                held.await()
                // Half the zip is sent with a matching Content-Length, so the transfer succeeds
                // but the archive is broken.
                zip.copyOf(zip.size / 2)
            }
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val started = app.getString(R.string.download_start_title) + " | "
            assertEquals(WorkInfo.State.FAILED, download("$base/page") {
                // Runs on each poll and opens the latch once the start notification is posted.
                if (started in notifications) held.countDown()
            })
            // The earlier failure's notification is still posted, so the set holds both texts, the
            // new one reporting storage.
            assertEquals(setOf("Download failed | Check your connection and try again.",
                "Download failed | The file could not be written to storage."), notifications.toSet())
        } finally {
            // stop(0) closes at once, also when an assertion above failed.
            server.stop(0)
        }
    }

    /**
     * Opens the show screen for slag from the trending screen, waits for the first subtitle row to
     * be bound and taps it.
     */
    private fun tapFirstSubtitle(slag: String) {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.nav_host_fragment)
            .navigate(TrendingFragmentDirections.actionTrendingFragmentToShowFragment(slag))
        // A function, so each call looks the row up again once the list has loaded.
        val row = { activity.findViewById<RecyclerView>(R.id.subtitle_list)?.findViewHolderForAdapterPosition(0) }
        assertTrue(Host.waitFor { row() != null })
        row()!!.itemView.performClick()
    }

    /** Runs DownloadWorker for the url through WorkManager; gives its final state. */
    private fun download(url: String, whileRunning: () -> Unit = {}): WorkInfo.State {
        // "Show" is the folder under Downloads/GetSub that the worker writes into.
        val input = Data.Builder().putString(Constants.KEY_DOWNLOAD_URL, url)
            .putString(Constants.KEY_DOWNLOAD_PATH, "Show").build()
        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java).setInputData(input).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        // get() blocks on the future for the current info, which can be null, hence the safe
        // calls.
        val state = { workManager.getWorkInfoById(request.id).get()?.state }
        // whileRunning runs before each check of the state.
        assertTrue(Host.waitFor(20_000) { whileRunning(); state()?.isFinished == true })
        return state()!!
    }

    /** A zip of the entries, names in the charset; a null content makes a folder. */
    private fun zip(charset: Charset, vararg entries: Pair<String, String?>): ByteArray {
        val bytes = ByteArrayOutputStream()
        // ZipOutputStream writes names in the given charset and sets the UTF-8 flag only when that
        // charset is UTF-8.
        ZipOutputStream(bytes, charset).use { zip ->
            for ((name, content) in entries) {
                zip.putNextEntry(ZipEntry(name))
                // ISO-8859-1 maps each char to one byte, so contents built from raw bytes, like
                // the random ones above, go in unchanged.
                content?.let { zip.write(it.toByteArray(Charsets.ISO_8859_1)) }
            }
        }
        return bytes.toByteArray()
    }
}
