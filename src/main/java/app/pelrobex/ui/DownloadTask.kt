/*
 * One download, run on a worker thread (invoke). Built from a DownloadTask2 it loads an offline
 * title: GET with a Range header that resumes the .part file, progress in
 * DownloadManager.bytesDownloaded/totalBytes and in the "ck_downloads" notification, three tries,
 * then the subtitles beside the file, the duration (MediaMetadataRetriever), the site's intro and
 * credits markers (fetchResume) and the entry marked done (or failed). cancel() stops it between
 * two reads. Built from an UpdateInfo (kind 8, the update button) it runs BackgroundTaskAction's
 * update download, which loads the APK to cacheDir/updates/update-<version>.apk and hands it to
 * the installer (MainTask kind 5), reporting through status. id is the entry's id (the Downloads
 * tab's dl:bar:<id>/dl:txt:<id> tags) or "update:<version>".
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import app.pelrobex.DownloadService
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class DownloadTask private constructor(
    @JvmField val id: String,
    private val ctx: Context,
    private val job: DownloadTask2?,
    private val activity: Activity?,
    private val update: UpdateInfo?,
    private val status: ((String) -> Unit)?,
) : () -> Unit {
    constructor(ctx: Context, job: DownloadTask2) : this(job.itemId, ctx.applicationContext, job, null, null, null)

    /** kind is the caller's tag (8 = the update download). */
    constructor(activity: Activity, update: UpdateInfo, status: (String) -> Unit, kind: Int) :
        this("update:" + update.version, activity.applicationContext, null, activity, update, status)

    @Volatile private var cancelled = false
    fun cancel() { cancelled = true }

    override fun invoke() {
        // The update APK: BackgroundTaskAction's download, then MainTask 5 hands it to the installer.
        if (update != null) BackgroundTaskAction(activity!!, update, status!!, 8).invoke() else runMedia(job!!)
    }

    /** GETs [url] into [part], resuming from its length; false when cancelled. */
    private fun fetch(url: String, part: File, progress: (Long, Long) -> Unit): Boolean {
        var offset = if (part.exists()) part.length() else 0L
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000; conn.readTimeout = 30000; conn.instanceFollowRedirects = true
        conn.setRequestProperty("User-Agent", "PelroBex/1.0")
        if (offset > 0) conn.setRequestProperty("Range", "bytes=$offset-")
        try {
            val code = conn.responseCode
            val range = conn.getHeaderField("Content-Range")?.substringAfter('/', "")?.trim()?.toLongOrNull()
            // 416 with "bytes */<size>" equal to what is on disk: the part is already complete.
            if (code == 416 && offset > 0 && range == offset) return true
            if (code == 416) part.delete()
            if (code !in 200..299) throw IOException("HTTP $code")
            if (code != 206) offset = 0L
            val total = range ?: conn.getHeaderField("Content-Length")?.toLongOrNull()?.takeIf { it > 0 }?.let { it + offset } ?: -1L
            FileOutputStream(part, offset > 0).use { out ->
                conn.inputStream.use { input ->
                    val buf = ByteArray(64 * 1024)
                    var done = offset
                    progress(done, total)
                    while (!cancelled) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n); done += n; progress(done, total)
                    }
                    if (cancelled) return false
                    if (total > 0 && done < total) throw IOException("short read $done/$total")
                }
            }
            return true
        } finally { conn.disconnect() }
    }

    private fun runMedia(job: DownloadTask2) {
        val dir = DownloadManager.dir(ctx)
        val file = File(dir, job.fileName)
        val part = File(dir, job.fileName + ".part")
        var lastNote = 0L
        var ok = false
        for (attempt in 1..3) {
            ok = try {
                fetch(job.url, part) { done, total ->
                    DownloadManager.bytesDownloaded = done; DownloadManager.totalBytes = total
                    val now = SystemClock.elapsedRealtime()
                    if (now - lastNote >= 1000L) { lastNote = now; DownloadService.showProgress(ctx, job.title, done, total) }
                }
            } catch (e: Exception) {
                if (e !is IOException) break
                SystemClock.sleep(2000L * attempt); false
            }
            if (ok || cancelled) break
        }
        if (cancelled) {
            // Deleted: drop the part; replaced by a new download of the same URL: keep it to resume.
            if (DownloadManager.item(ctx, id) == null) part.delete()
            return
        }
        if (ok) file.delete()
        if (!ok || !part.renameTo(file)) {
            DownloadManager.update(ctx, id) { it.put("state", "failed") }
            DownloadService.showDone(ctx, job.title, false)
            return
        }
        val subs = fetchSubtitles(job, dir)
        val dur = runCatching {
            val r = MediaMetadataRetriever()
            try { r.setDataSource(file.path); r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L } finally { r.release() }
        }.getOrDefault(0L)
        // The intro and credits markers that the stream's site gives with the title's resume data, for the offline player.
        val marks = fetchResume(ctx, parseStreamUrl(job.url)) ?: JSONObject()
        val kept = DownloadManager.update(ctx, id) {
            it.put("state", "done").put("size", file.length()).put("dur", dur).put("subs", JSONArray(subs))
                .put("introFrom", marks.optLong("introFrom")).put("introTo", marks.optLong("introTo")).put("credits", marks.optLong("credits"))
        }
        if (!kept) { file.delete(); subs.forEach { File(it).delete() }; return }
        DownloadService.showDone(ctx, job.title, true)
    }

    /** Saves up to 8 of the job's subtitles ({url, lang}) as <file>.<n>.<lang>.srt|vtt; returns their paths. */
    private fun fetchSubtitles(job: DownloadTask2, dir: File): List<String> {
        val arr = runCatching { JSONArray(job.subsJson) }.getOrElse { JSONArray() }
        val base = job.fileName.substringBeforeLast('.')
        val out = ArrayList<String>()
        for (i in 0 until minOf(arr.length(), 8)) {
            if (cancelled) break
            val s = arr.optJSONObject(i) ?: continue
            val url = s.optString("url").takeIf { it.startsWith("http") } ?: continue
            val lang = s.optString("lang").replace(Regex("[^A-Za-z0-9_-]"), "").ifBlank { "und" }
            val f = File(dir, "$base.$i.$lang." + if (url.substringBefore('?').endsWith(".vtt", true)) "vtt" else "srt")
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 10000; conn.readTimeout = 15000; conn.setRequestProperty("User-Agent", "PelroBex/1.0")
                try {
                    if (conn.responseCode !in 200..299) continue
                    conn.inputStream.use { input -> FileOutputStream(f).use { input.copyTo(it) } }
                } finally { conn.disconnect() }
                out += f.path
            } catch (e: Exception) { f.delete() }
        }
        return out
    }
}
