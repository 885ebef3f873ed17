/*
 * Downloads a subtitle archive into the app cache, extracts it and publishes the extracted files
 * into a public Downloads subfolder. writeAndExtract drives the flow. writeResponseBodyToDisk
 * fills the temp.zip path, then either unzip or the RAR branch extracts into the cache zips
 * folder, and moveFileToPublicDir copies each file out and deletes the cached copy. On Android Q
 * and later the files go through MediaStore Downloads; earlier versions write under a
 * preference-controlled folder through a FileProvider URI. getShowDownloadFolder builds the
 * relative folder that callers pass as subDir.
 */
package ir.ixtazo.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import com.github.junrar.Archive
import ir.ixtazo.R
import ir.ixtazo.service.model.Show
import java.io.BufferedInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Objects
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import com.github.junrar.exception.RarException
import com.github.junrar.exception.UnsupportedRarEncryptedException
import com.github.junrar.rarfile.BaseBlock
import okhttp3.ResponseBody
import rar.RarExtractor

object FileUtils {

    private val TAG = FileUtils::class.java.simpleName
    /**
     * Top-level folder name used both in the MediaStore relative path and in the default pre-Q
     * download path.
     */
    private const val topLevelDirName = "GetSub"
    private const val BUFFER_SIZE = 8192

    /**
     * Maps a season label to an S-number by the first substring that matches in the chain, so
     * "Third Season • 2005" gives "S03"; a label that matches none of the twenty phrases is
     * returned unchanged.
     */
    private fun convertSeasonNumber(season: String): String {
        var res = season

        if (season.contains("First Season")) {
            res = "S01"
        } else if (season.contains("Second Season")) {
            res = "S02"
        } else if (season.contains("Third Season")) {
            res = "S03"
        } else if (season.contains("Fourth Season")) {
            res = "S04"
        } else if (season.contains("Fifth Season")) {
            res = "S05"
        } else if (season.contains("Sixth Season")) {
            res = "S06"
        } else if (season.contains("Seventh Season")) {
            res = "S07"
        } else if (season.contains("Eighth Season")) {
            res = "S08"
        } else if (season.contains("Ninth Season")) {
            res = "S09"
        } else if (season.contains("Tenth Season")) {
            res = "S10"
        } else if (season.contains("Eleventh Season")) {
            res = "S11"
        } else if (season.contains("Twelfth Season")) {
            res = "S12"
        } else if (season.contains("Thirteenth Season")) {
            res = "S13"
        } else if (season.contains("Fourteenth Season")) {
            res = "S14"
        } else if (season.contains("Fifteenth Season")) {
            res = "S15"
        } else if (season.contains("Sixteenth Season")) {
            res = "S16"
        } else if (season.contains("Seventeenth Season")) {
            res = "S17"
        } else if (season.contains("Eighteenth Season")) {
            res = "S18"
        } else if (season.contains("Nineteenth Season")) {
            res = "S19"
        } else if (season.contains("Twentieth Season")) {
            res = "S20"
        }

        return res
    }

    /**
     * Extraction target shared by both archive branches; the trailing separator lets it be
     * concatenated directly as a directory path.
     */
    private fun getUnzipDir(context: Context): String {
        return context.cacheDir.toString() + File.separator + "zips" + File.separator
    }

    /**
     * Fixed single path, so each download overwrites the previous one and writeAndExtract reads
     * this same path back; the archive is saved as temp.zip whatever its real format.
     */
    private fun getTempFile(context: Context): String {
        return context.cacheDir.toString() + File.separator + "temp.zip"
    }

    /**
     * Used only before Android Q. Reads the download_location preference, defaulting to public
     * Downloads/GetSub, and tries to create that folder; a false result from mkdirs is only logged
     * and the path is still returned.
     */
    private fun getDownloadDir(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val pathname = preferences.getString("download_location",
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .absolutePath + File.separator + topLevelDirName)
        val f = File(pathname)
        if (!f.mkdirs()) {
            Log.e(TAG, "Directory not created")
        }
        return f.absolutePath
    }

    /**
     * Text for showing the location to the user. It reads the same download_location key as
     * getDownloadDir but falls back to a short relative label, not an absolute path.
     */
    fun getDisplayDownloadDir(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString("download_location",
            "Downloads" + File.separator + topLevelDirName + File.separator)!!
    }

    /**
     * Extracts every file entry of zipFile into targetDirectory and returns the files written, in
     * archive order. Callers pass retry=true, which reads entry names with the default charset; on
     * Android N and later a name-decoding IllegalArgumentException restarts the whole extraction
     * once with retry=false, which selects Windows-1256.
     */
    @Throws(IOException::class, IllegalArgumentException::class)
    private fun unzip(zipFile: String, targetDirectory: String, retry: Boolean): List<File> {
        var zis: ZipInputStream? = null
        try {
            val files = ArrayList<File>()
            zis = if (!retry && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ZipInputStream(BufferedInputStream(FileInputStream(zipFile)), Charset.forName("Windows-1256"))
            } else {
                ZipInputStream(BufferedInputStream(FileInputStream(zipFile)))
            }
            val buffer = ByteArray(BUFFER_SIZE)
            val basePath = File(targetDirectory).canonicalPath
            var ze: ZipEntry?
            while (zis.nextEntry.also { ze = it } != null) {

                /* Move past top level dir */
                val s = ze!!.name
                // Drops everything up to the first slash, so "Show/ep1.srt" becomes "ep1.srt" and
                // "a/b/c.srt" becomes "b/c.srt"; a name with no slash gives indexOf -1, so the
                // whole name is kept.
                val fileName = s.substring(s.indexOf("/") + 1)

                val file = File(targetDirectory, fileName)
                val filePath = file.canonicalPath
                // Canonical paths resolve any ".." parts, so an entry such as "x/../../y" that
                // lands outside targetDirectory aborts extraction with IOException; the separator
                // suffix stops a sibling folder such as "zips2" from passing the prefix test.
                if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
                    throw IOException("Entry is outside of the target dir: " + s)
                }
                // A directory entry creates itself and a file entry creates its parent, because
                // the stripped name can still contain subfolders.
                val dir = if (ze!!.isDirectory) file else file.parentFile
                if (!dir.isDirectory && !dir.mkdirs()) {
                    throw FileNotFoundException("Invalid path: " + dir.absolutePath)
                }
                if (ze!!.isDirectory) {
                    continue
                }
                // Only files are moved to the public dir; a folder entry is not a file to move
                files.add(file)
                var len: Int
                FileOutputStream(file).use { fileOutputStream ->
                    while (zis.read(buffer).also { len = it } != -1) {
                        fileOutputStream.write(buffer, 0, len)
                    }
                }
            }
            return files
        } catch (caughtException: IllegalArgumentException) {
            // Entry names that are not valid UTF-8 are retried with the Windows-1256 charset
            if (retry && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return unzip(zipFile, targetDirectory, false)
            }
            throw caughtException
        } finally {
            // Runs on success, on rethrow and before the retry returns; the retried call opens its
            // own stream.
            closeQuietly(zis)
        }
    }

    fun isExternalStorageWritable(): Boolean {
        // True only when storage is mounted read-write; a read-only mount reports a different
        // state.
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Writes the response body to the temp file in the cache directory
     */
    private fun writeResponseBodyToDisk(context: Context, body: ResponseBody) {
        Objects.requireNonNull(context, "context is null")
        val extractedFile = File(getTempFile(context))
        Log.d(TAG, extractedFile.absolutePath)
        val fileReader = ByteArray(4096)
        // contentLength is -1 when the length is unknown, which only affects the progress log.
        val fileSize = body.contentLength()
        var fileSizeDownloaded: Long = 0
        // Both streams are closed by use even if a read or write throws, and any partial temp.zip
        // stays on disk.
        body.byteStream().use { inputStream ->
            FileOutputStream(extractedFile).use { outputStream ->
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
            }
        }
    }

    /**
     * Swallows any Throwable from close, so a close failure never replaces the result or the
     * exception of unzip.
     */
    private fun closeQuietly(inputStream: ZipInputStream?) {
        try {
            inputStream?.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * API 29 is where MediaStore.Downloads and RELATIVE_PATH are available, so this picks the
     * branch in moveFileToPublicDir.
     */
    fun isModernStorage(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * Copies file into the public subfolder relDir and returns the URI written to. On Q and later,
     * relDir "Show/S03" becomes Download/GetSub/Show/S03. A null insert result returns null and
     * leaves the cached file in place.
     */
    private fun moveFileToPublicDir(context: Context, file: File, relDir: String): Uri? {
        val resolver = context.contentResolver
        var contentUri: Uri? = null
        if (isModernStorage()) {
            val contentValues = ContentValues()
            val displayName = file.name
            val size = file.length()
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, displayName)
            // Every moved file is labelled text/plain whatever its extension.
            contentValues.put(MediaStore.Downloads.MIME_TYPE, "text/plain")
            contentValues.put(MediaStore.Downloads.SIZE, size)
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + File.separator + topLevelDirName + File.separator + relDir)
            contentUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            // Before Q the destination is a real file under getDownloadDir, and its folder is
            // created first; getUriForFile throws IllegalArgumentException if the provider's
            // configured paths do not cover it.
            val authority = context.packageName + ".provider"
            val fileStr =
                getDownloadDir(context) + File.separator + relDir + File.separator + file.name
            val unzipDir = File(getDownloadDir(context) + File.separator + relDir)
            unzipDir.mkdirs()
            val fileDesc = File(fileStr)
            contentUri = FileProvider.getUriForFile(context, authority, fileDesc)
        }
        if (contentUri != null) {
            // The source is deleted only after the copy is flushed; an exception while copying
            // skips the delete.
            resolver.openOutputStream(contentUri).use { out ->
                val buffer = ByteArray(1024)
                BufferedInputStream(FileInputStream(file.absoluteFile)).use { `in` ->
                    var read: Int
                    while (`in`.read(buffer, 0, buffer.size).also { read = it } != -1) {
                        out?.write(buffer, 0, read)
                    }
                }
                out?.flush()
                file.delete()
            }
        }
        return contentUri
    }

    /**
     * Writes body to temp.zip, extracts it by format and moves the results under subDir. It
     * returns a title: the first zip entry's file name, or the generic download-complete string
     * for RAR archives and empty zips. RAR and I/O failures propagate to the caller.
     */
    @Throws(IOException::class, RarException::class)
    fun writeAndExtract(
        context: Context,
        body: ResponseBody,
        isRar: Boolean,
        subDir: String,
    ): String {
        Objects.requireNonNull(context, "context is null")
        writeResponseBodyToDisk(context, body)
        val targetDir = getUnzipDir(context)
        val title: String

        if (isRar) {
            Log.d(TAG, "rar")
            val extractor = RarExtractor()
            val zipFile = getTempFile(context)
            val targetDirectory = getUnzipDir(context)
            title = context.resources.getString(R.string.download_complete_title)
            val f = File(zipFile)

            val rarFile = try {
                Archive(f)
            } catch (e: RarException) {
                Log.e(TAG, e.message, e)
                throw e
            } catch (e: IOException) {
                Log.e(TAG, e.message, e)
                throw e
            }

            // Archive-level encryption is checked before any entry is read; the loop checks each
            // entry's own flag as well.
            val mainHeader = rarFile.mainHeader
            Objects.requireNonNull(mainHeader, "mainheader is null")
            // 0x80: the archive is password protected
            if ((mainHeader.flags.toInt() and BaseBlock.MHD_PASSWORD.toInt()) != 0) {
                Log.e(TAG, "Unsupported encrypted archive " + f.name)
                try {
                    rarFile.close()
                } catch (e: Exception) {
                    Log.e(TAG, e.message, e)
                }
                // Nothing can be extracted, so the download fails instead of reporting success
                throw UnsupportedRarEncryptedException()
            } else {
                val topDir = File(targetDirectory)
                Log.e(TAG, "Extracting from " + f.name)
                try {
                    // Entries are visited in header order. Any failure creating or writing an
                    // entry is logged and rethrown, which stops the remaining entries, while the
                    // finally below still closes the archive.
                    var hd = rarFile.nextFileHeader()
                    while (hd != null) {
                        // 0x04: the entry is password protected
                        if ((hd.flags.toInt() and BaseBlock.LHD_PASSWORD.toInt()) != 0) {
                            Log.e(TAG, "Unsupported encrypted file " + hd.fileName)
                            // The header must advance before continue, or the loop would revisit
                            // the same entry forever.
                            hd = rarFile.nextFileHeader()
                            continue
                        }
                        val name = hd!!.fileName
                        if (hd.isDirectory) {
                            try {
                                RarExtractor.createDirectory(hd, topDir)
                            } catch (e: RarException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            } catch (e: IOException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            }
                        } else {
                            // The stream is opened in its own try, so the extractFile block's
                            // finally always has a stream to close.
                            val os = try {
                                Log.e(TAG, "Extracting  $name")
                                val file = extractor.createFile(hd, topDir)
                                FileOutputStream(file)
                            } catch (e: RarException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            } catch (e: IOException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            }
                            try {
                                rarFile.extractFile(hd, os)
                            } catch (e: RarException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            } catch (e: IOException) {
                                val em = "Error extracting  $name"
                                Log.e(TAG, em, e)
                                throw e
                            } finally {
                                closeAndLog(os)
                            }
                        }
                        hd = rarFile.nextFileHeader()
                    }
                } finally {
                    try {
                        rarFile.close()
                        Log.i(TAG, "Extraction completed.")
                    } catch (e: Exception) {
                        Log.w(TAG, e.message, e)
                    }
                }
            }

            // Files in the archive's folders are moved too, into the same public dir
            File(targetDir).walk().filter { it.isFile }.let {
                // walk visits the zips folder recursively and yields every regular file present
                // there, not only the ones from this archive, and each is moved under subDir.
                for (v in it) {
                    moveFileToPublicDir(context, v, subDir)
                }
            }
        } else {
            val zipFile = getTempFile(context)
            val files = unzip(zipFile, targetDir, true)

            /* Move the untangled files to the public dir */
            for (file in files) {
                moveFileToPublicDir(context, file, subDir)
            }
            // The first extracted file names the result; an archive with no file entries falls
            // back to the generic title.
            val primary = files.firstOrNull()
            title = primary?.name
                ?: context.resources.getString(R.string.download_complete_title)
        }
        return title
    }

    /**
     * Close failures on an extracted file are logged, not thrown, so they cannot replace an
     * extraction exception from the enclosing try.
     */
    private fun closeAndLog(c: Closeable) {
        try {
            c.close()
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }
    }

    /**
     * Builds the relative folder used as subDir. Year text like "Third Season • 2005" gives
     * "Name/S03". Text containing a year from 1950 to 2039, such as "2005", gives "Name (2005)".
     * Anything else, or a null context or show, gives an empty string. The season test runs first,
     * so a season label that also holds a year still gets the season form.
     */
    fun getShowDownloadFolder(context: Context?, show: Show?): String {
        var res = ""
        if (context == null || show == null) return res
        if (show.year.contains(Regex("\\D+ Season • ", setOf(RegexOption.IGNORE_CASE)))) {
            res = show.name + "/" + (convertSeasonNumber(show.year))
        } else if (show.year.contains(Regex("19[5-9][0-9]|20[0-3][0-9]"))) {
            res = show.name + " (" + show.year + ")"
        }

        return res
    }
}
