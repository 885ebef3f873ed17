/*
 * Builds and posts the notification for one download status under an id chosen by the caller, so a
 * later call with the same id replaces the earlier one. On Android O and later it first creates
 * the silent, high-importance channel on every call. The status then picks the icon, title and
 * text. Only a successful download gets a tap action, which opens the system downloads screen, and
 * only loading shows an indeterminate progress bar.
 */
package ir.ixtazo.workers

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import ir.ixtazo.R
import ir.ixtazo.utils.FileUtils

/**
 * title matters only for SUCCESS, where an empty title falls back to a generic completion title.
 * subDir is appended to the display directory with no separator added.
 */
fun makeStatusNotification(
    context: Context,
    notificationId: Int,
    status: DownloadStatus,
    title: String = "",
    subDir: String = ""
) {
    // Notification channels exist only from API 26; older versions ignore the channel id passed to
    // the builder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(R.string.download_notification_channel_name)
        val description = context.getString(R.string.download_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(Constants.CHANNEL_ID, name, importance)
        // A null sound makes the channel silent.
        channel.setSound(null, null)
        channel.description = description

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(channel)
    }

    val smallIcon = if (status == DownloadStatus.LOADING) {
        android.R.drawable.stat_sys_download
    } else {
        android.R.drawable.stat_sys_download_done
    }

    val displayDownloadDir = FileUtils.getDisplayDownloadDir(context)
    var contentTitle: String = title
    // As an expression, this when must cover every DownloadStatus value, so adding a status
    // requires a new branch here.
    val contentText: String = when (status) {
        DownloadStatus.LOADING -> {
            contentTitle = context.getString(R.string.download_start_title)
            ""
        }
        DownloadStatus.SUCCESS -> {
            if (title.isEmpty()) {
                contentTitle = context.getString(R.string.download_complete_title)
            }
            context.getString(R.string.download_in) + ": " + displayDownloadDir + subDir
        }
        DownloadStatus.NETWORK_ERROR -> {
            contentTitle = context.getString(R.string.download_failed)
            context.getString(R.string.download_failed_description)
        }
        DownloadStatus.DISK_ERROR -> {
            contentTitle = context.getString(R.string.download_failed)
            context.getString(R.string.writhing_error)
        }
    }

    // opens the system downloads screen
    val actionIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
    // Request code 0 with FLAG_UPDATE_CURRENT makes every call share and update one PendingIntent.
    val pIntent = TaskStackBuilder.create(context)
        .addNextIntentWithParentStack(actionIntent)
        .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

    val builder = NotificationCompat.Builder(context, Constants.CHANNEL_ID)
        .setSmallIcon(smallIcon)
        .setContentTitle(contentTitle)
        .setContentText(contentText)
        .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
        .setProgress(0, 0, status == DownloadStatus.LOADING)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setVibrate(LongArray(0))
        .setContentIntent(if (status == DownloadStatus.SUCCESS) pIntent else null)

    val notificationCompat = NotificationManagerCompat.from(context)

    notificationCompat.notify(notificationId, builder.build())
}
