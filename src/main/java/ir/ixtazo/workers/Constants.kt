/*
 * Holds the input-data keys that DownloadWorker reads and the notification channel id.
 */
package ir.ixtazo.workers

object Constants {
    const val KEY_DOWNLOAD_URL = "key_download_url"
    const val KEY_DOWNLOAD_PATH = "key_download_path"
    const val DOWNLOAD_WORK_NAME = "download_work"
    const val CHANNEL_ID = "download_channel"
}
