/*
 * Runs one download as background work. It reads a page URL and a target subfolder from the input
 * data, asks ShowRepository for the real link, fetches the file and passes the body to FileUtils
 * to write and possibly extract. Every stage posts a status notification under the same id, so
 * each one replaces the previous one. A failure at either request ends with NETWORK_ERROR, and any
 * other throwable, including one from writing, is reported as DISK_ERROR and recorded to
 * Crashlytics. Every failure path returns Result.failure, never a retry.
 */
package ir.ixtazo.workers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.firebase.crashlytics.FirebaseCrashlytics

import ir.ixtazo.service.repository.Parse
import ir.ixtazo.service.repository.ShowRepository
import ir.ixtazo.utils.Analytics
import ir.ixtazo.utils.FileUtils

class DownloadWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    override fun doWork(): Result {
        val appContext = applicationContext

        // Both inputs must be present: a missing key throws here, before the try block, so no
        // notification is posted.
        val dUrl = inputData.getString(Constants.KEY_DOWNLOAD_URL)!!
        val dPath = inputData.getString(Constants.KEY_DOWNLOAD_PATH)!!
        val fileChunks: List<String> = dUrl.split("/")
        // A numeric last URL segment becomes the notification id, so ".../123" gives 123. A
        // non-numeric one falls back to 33, which makes such downloads replace each other's
        // notifications.
        val notificationId: Int = try {
            Integer.parseInt(fileChunks.last())
        } catch (e: Exception) {
            33
        }

        try {
            makeStatusNotification(appContext, notificationId, DownloadStatus.LOADING)

            // Exceptions thrown by the request itself end here, and the log uses 0 where the HTTP
            // code would be.
            val linkResponse = try {
                ShowRepository.getInstance().getDownloadLink(dUrl)
            } catch (e: Throwable) {
                makeStatusNotification(appContext, notificationId, DownloadStatus.NETWORK_ERROR)
                Analytics.logDownloadError(appContext, "d-link 0: ${e.message}")
                return Result.failure()
            }

            if (!linkResponse.isSuccessful) {
                makeStatusNotification(appContext, notificationId, DownloadStatus.NETWORK_ERROR)
                Analytics.logDownloadError(appContext, "d-link ${linkResponse.code()}: ${linkResponse.message()}")
                return Result.failure()
            }

            // The link response body is converted to a string and parsed for the file URL.
            val downloadLink = Parse.getDownloadLink(linkResponse.body().toString())
            val downloadResponse = try {
                ShowRepository.getInstance().download(downloadLink)
            } catch (e: Throwable) {
                makeStatusNotification(appContext, notificationId, DownloadStatus.NETWORK_ERROR)
                Analytics.logDownloadError(appContext, "d-file 0: ${e.message}")
                return Result.failure()
            }

            // A null body is also treated as a network error, so the !! on the body below cannot
            // fail.
            if (!downloadResponse.isSuccessful || downloadResponse.body() == null) {
                Analytics.logDownloadError(appContext, "d-file ${downloadResponse.message()}")
                makeStatusNotification(appContext, notificationId, DownloadStatus.NETWORK_ERROR)
                return Result.failure()
            }

            // The archive is treated as RAR only when the content-disposition header ends with
            // ".rar", quotes around the file name aside.
            val isRar =
                downloadResponse.raw().headers()["content-disposition"]?.trimEnd('"')?.takeLast(4) == ".rar"
            // Returns the title shown in the success notification; anything thrown while writing
            // or extracting reaches the outer catch as DISK_ERROR.
            val title =
                FileUtils.writeAndExtract(appContext, downloadResponse.body()!!, isRar, dPath)

            makeStatusNotification(
                appContext,
                notificationId,
                DownloadStatus.SUCCESS,
                title = title,
                subDir = dPath
            )
            // Logs the third-from-last URL segment, so "a/b/c/d" logs "b"; a URL with fewer than
            // three segments logs "catch".
            Analytics.logDownload(appContext, try {
                fileChunks[fileChunks.size - 3]
            } catch (e: Exception) {
                "catch"
            })
            return Result.success()
        } catch (e: Throwable) {
            Analytics.logDownloadError(appContext, "disk error: ${e.message}")
            makeStatusNotification(appContext, notificationId, DownloadStatus.DISK_ERROR)
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return Result.failure()
        }
    }
}
