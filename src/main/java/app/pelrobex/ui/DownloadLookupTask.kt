/*
 * Finds a downloadable stream for a title and then asks the user to confirm, using two runs of
 * this class. A task built with mode 0 does the network work in lookup. It loads the stream list
 * and asks the addon's dlpick endpoint for options. If that gives nothing, it picks a stream
 * itself and probes the stream's size. It then posts the next Runnable to
 * DownloadManager.mainHandler: a mode 1 DownloadLookupTask that shows the dialog, a
 * DownloadConfirmTask, or ActionTask(1) when nothing is found. urlMapper is set only for mode 0
 * and options only for mode 1, and each path depends on this.
 */
package app.pelrobex.ui

import android.app.Activity
import app.tasks.DownloadOptions
import java.net.URLEncoder
import java.util.ArrayList
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class DownloadLookupTask : Runnable {

    /**
     * 0 runs lookup and 1 runs confirm; the constructor used fixes the value.
     */
    val mode: Int
    val activity: Activity
    val host: String
    val mediaType: String
    val query: String
    val label: String
    /**
     * In mode 0 these come from selectedPosition and selectedIndex.
     */
    val season: Int
    val episode: Int
    val pageUrl: String
    val listener: Ref.ObjectRef<*>
    /**
     * Non-null only in mode 0; options, below, is non-null only in mode 1.
     */
    val urlMapper: ((String) -> String)?
    val options: DownloadOptions?

    constructor(selectedPosition: Int, selectedIndex: Int, urlMapper: (String) -> String, listener: Ref.ObjectRef<*>, activity: Activity, host: String, mediaType: String, query: String, label: String, pageUrl: String) {
        this.mode = 0
        this.activity = activity
        this.host = host
        this.mediaType = mediaType
        this.query = query
        this.label = label
        this.season = selectedPosition
        this.episode = selectedIndex
        this.pageUrl = pageUrl
        this.listener = listener
        this.urlMapper = urlMapper
        this.options = null
    }

    /**
     * Builds the mode 1 task, which only shows the dialog and so needs no urlMapper.
     */
    constructor(options: DownloadOptions, activity: Activity, host: String, mediaType: String, query: String, label: String, season: Int, episode: Int, pageUrl: String, listener: Ref.ObjectRef<*>) {
        this.mode = 1
        this.activity = activity
        this.host = host
        this.mediaType = mediaType
        this.query = query
        this.label = label
        this.season = season
        this.episode = episode
        this.pageUrl = pageUrl
        this.listener = listener
        this.urlMapper = null
        this.options = options
    }

    override fun run() {
        if (mode == 0) lookup() else confirm()
    }

    // Prefers the addon's download options; otherwise falls back to the smallest matching stream.
    private fun lookup() {
        // Any failure here gives an empty list. findOptions then returns null and no stream is
        // playable, so the result is ActionTask(1).
        val watchUrl: List<Stream> = try { runBlocking(block = ProfileListLoader(activity, mediaType, host, null)) } catch (e: Exception) { emptyList() }
        val dlpick = findOptions(watchUrl, host, mediaType, season, episode)
        val next: Runnable = if (dlpick != null)
            DownloadLookupTask(dlpick, activity, query, host, mediaType, label, season, episode, pageUrl, listener)
        else {
            // Links containing /unavailable or /configure are dropped before a stream is picked.
            val playable = watchUrl.filter {
                !it.url.contains("/unavailable") && !it.url.contains("/configure")
            }
            var best = playable.firstOrNull()
            if (best != null) {
                val cand: List<Pair<Stream, Long>?> = playable.map {
                    val txt = (it.name + "\n" + it.title).replace('_', ' ')
                    // A stream qualifies only if its text matches codecPattern and matches none of
                    // resolutionPattern, hevcPattern or camPattern. Underscores were replaced with
                    // spaces first.
                    if (!DownloadManager.resolutionPattern.containsMatchIn(txt) && DownloadManager.codecPattern.containsMatchIn(txt) && !DownloadManager.hevcPattern.containsMatchIn(txt) && !DownloadManager.camPattern.containsMatchIn(txt)) {
                        val sz = DownloadManager.sizePattern.find(txt)?.let { m ->
                            val num = m.groupValues[1].toDoubleOrNull()
                            if (num != null) {
                                // Group 2 sets the unit: "GB" in any case multiplies by 1e9 and
                                // anything else by 1e6, so "1.4 GB" gives 1400000000 and "700 MB"
                                // gives 700000000.
                                val klik = m.groupValues[2].equals("GB", true)
                                (num * (if (klik) 1e9 else 1e6)).toLong()
                            } else null
                        }
                        if (sz != null) Pair(it, sz) else null
                    } else null
                }
                val bestCandidate = cand.filterNotNull().minByOrNull { it.second }
                // If no qualifying stream states a size, the first playable stream is kept.
                best = bestCandidate?.first ?: best
            }
            if (best == null) {
                Downloads.noStreamNotice(activity)
            } else {
                // Only mode 0 reaches this line, and urlMapper is always set in that mode.
                val downstream = urlMapper!!.invoke(best.url)
                val size = fetchSize(downstream)
                DownloadConfirmTask(size, activity, query, host, mediaType, label, season, episode, pageUrl, downstream, best, listener)
            }
        }
        DownloadManager.mainHandler.post(next)
    }

    private fun findOptions(movies: List<Stream>, list: String, host: String, selectedIndex: Int, watchPosition: Int): DownloadOptions? {
        // A timeout, an HTTP error or bad JSON makes the result null, so lookup falls back to
        // picking a stream itself.
        return try {
            var match: MatchResult? = null
            // Only the first stream whose URL matches urlPattern is used; group 1 is the addon
            // base and group 2 the token.
            for (stream in movies) { match = DownloadManager.urlPattern.find(stream.url); if (match != null) break }
            if (match == null) return null
            // Season and episode are sent only when host is "series", so season 2 episode 5 gives
            // "&s=2&e=5"; other values send empty ones.
            val s = if (host == "series") "&s=$selectedIndex&e=$watchPosition" else "&s=&e="
            val addonBase = match.groupValues[1]; val token = match.groupValues[2]
            // This keeps the text before the first colon, or the whole string if there is no
            // colon.
            val profileId = list.substringBefore(":")
            val txt = java.net.URL("$addonBase/dlpick/$token?i=$profileId$s&t=${URLEncoder.encode(query, "UTF-8")}&u=download").let {
                val conn = it.openConnection() as java.net.HttpURLConnection
                try {
                    conn.connectTimeout = 8000; conn.readTimeout = 8000; conn.setRequestProperty("User-Agent", "PelroBex/1.0")
                    conn.inputStream.bufferedReader().use { r -> r.readText() }
                } finally { conn.errorStream?.close(); conn.disconnect() }
            }
            val obj = JSONObject(txt)
            val options = obj.optJSONArray("options") ?: JSONArray()
            val records = ArrayList<UrlRecord>()
            for (order in 0 until options.length()) {
                val item = options.optJSONObject(order) ?: continue
                val url = item.optString("url")
                if (url.isBlank()) continue
                // bytes is parsed as a double and then truncated, so "1.5e9" becomes 1500000000; a
                // missing or unparseable value becomes 0, which confirm treats as an unknown size.
                records.add(UrlRecord(
                    label = item.optString("q","?"),
                    timestamp = item.opt("bytes")?.toString()?.toDoubleOrNull()?.toLong() ?: 0L,
                    url = urlMapper!!.invoke(url),
                ))
            }
            // Returning null for an empty list keeps records non-empty, so confirm's
            // records.first() has an element.
            if (records.isEmpty()) null else DownloadOptions(records, obj.optJSONArray("subtitles")?.toString() ?: "[]", 1)
        } catch (e: Exception) { null }
    }

    // Size reported for a one-byte range request, or -1 when unknown.
    private fun fetchSize(url: String): Long {
        return try {
            val conn = java.net.URL(url).openConnection() as java.net.HttpURLConnection
            conn.connectTimeout = 6000; conn.readTimeout = 6000; conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "PelroBex/1.0"); conn.setRequestProperty("Range", "bytes=0-0")
            val code = conn.responseCode
            // A partial reply has a Content-Range such as "bytes 0-0/12345", and the total is the
            // part after the slash. If that total is absent or not a number, Content-Length is
            // used, but only on a plain 200, since a one-byte reply's length is 1.
            val size = conn.getHeaderField("Content-Range")?.let { it.substringAfter('/', it).trim().toLongOrNull() } ?: if (code == 200) conn.getHeaderField("Content-Length")?.toLongOrNull() else null
            runCatching { conn.inputStream.close() }
            conn.disconnect()
            // A non-2xx code or a size that is missing or zero gives -1.
            if (code in 200..299 && size != null && size > 0L) size else -1L
        } catch (e: Exception) { -1L }
    }

    private fun confirm() {
        val opts = options!!
        // Picks the first option with a known byte count, otherwise the first option.
        val pick = opts.records.firstOrNull { it.timestamp > 0L } ?: opts.records.first()
        // Sizes of 5_000_000_000 bytes or more get the big-file note.
        val szLine = pick.label + (if (pick.timestamp > 0L) " — " + DownloadManager.formatGb(pick.timestamp) + (if (pick.timestamp >= 5_000_000_000L) " GB (big file)" else " GB") else "")
        DialogUtils.showConfirm(activity, "Download $host?", szLine, DownloadAction2(activity, mediaType, query, host, label, season, episode, pageUrl, pick, opts, listener,0))
    }
}
