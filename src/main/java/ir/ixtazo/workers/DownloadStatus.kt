/*
 * Lists the states a download notification can show; LOADING marks the download in progress.
 */
package ir.ixtazo.workers

enum class DownloadStatus {
    SUCCESS, NETWORK_ERROR, DISK_ERROR, LOADING
}
