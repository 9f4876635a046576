/*
 * Network and preference helpers that turn a player link into a playable URL with subtitles, fetch
 * resume data and report progress. parseStreamUrl splits a link into a StreamCtx. fetchStreams,
 * fetchResume and reportWatchProgress fill any missing site, key or user from the "ckplayer"
 * preferences. Requests go through fetchText, which returns null on any failure. Volatile
 * top-level fields hold state shared across threads, such as favsChanged.
 */
@file:JvmName("StreamUtilsKt")

package app.pelrobex.ui

import android.content.Context
import android.net.Uri
import android.provider.Settings
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

@Volatile @JvmField var cacheVersion = 0

@Volatile @JvmField var pendingFlag = false

@Volatile @JvmField var pendingSince = 0L

@Volatile @JvmField var readyFlag = false

@Volatile @JvmField var busyFlag = false

@Volatile @JvmField var pendingText: String? = null

@Volatile @JvmField var openFlag = false

/**
 * Set true by toggleFavorite once a favorite change has been posted.
 */
@Volatile @JvmField var favsChanged = false

@Volatile @JvmField var lastText: String? = null

@Volatile @JvmField var doneFlag = false

@Volatile @JvmField var lastTriple: Triple<Any?, Any?, Any?>? = null

@Volatile @JvmField var lastKey: String? = null

@Volatile @JvmField var lastValue: String? = null

@JvmField val subtitleCache: List<String> = listOf("_downloading", "ck-toomany", "ck-notreleased", "ck-unaired", "ck-nostream")

/**
 * Returns the first 32 characters of ANDROID_ID, or an empty string when it is null or the lookup
 * throws, so the d query parameter always gets a value.
 */
fun getDeviceId(context: Context): String {
    var id = ""
    try {
        val androidId = Settings.Secure.getString(context.contentResolver, "android_id")
        if (androidId != null) {
            id = androidId.take(32)
        }
    } catch (_: Exception) {}
    return id
}

/**
 * Uses one timeout for both connect and read and reads the whole body as UTF-8. Any exception,
 * including the one inputStream throws on an error status, yields null. The finally block
 * disconnects whether or not reading succeeded.
 */
fun fetchText(timeout: Int, url: String): String? {
    return try {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = timeout
            conn.readTimeout = timeout
            conn.setRequestProperty("User-Agent", "PelroBex/1.0")
            BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192).use { it.readText() }
        } finally { conn.errorStream?.close(); conn.disconnect() }
    } catch (_: Exception) {
        null
    }
}

fun getSubKey(context: Context): String? {
    return context.getSharedPreferences("ckplayer", 0).getString("subKey", null)
}

// Follows up to 4 redirects by hand; true once a Location header points at a "_downloading" target.
fun isDownloading(url: String): Boolean {
    var current = url
    var hops = 0
    // After four redirect hops without the marker, the loop ends and returns false.
    while (hops < 4) {
        try {
            val conn = URL(current).openConnection() as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            val code = conn.responseCode
            val location = conn.getHeaderField("Location")
            conn.disconnect()
            // Only a 3xx status with a Location header continues the walk. Any other status, or an
            // exception, reaches break and returns false. A relative Location is resolved against
            // the current URL.
            if (code in 300..399 && location != null) {
                if (location.contains("_downloading")) return true
                current = if (location.startsWith("http")) location else URL(URL(current), location).toString()
                hops++
                continue
            }
        } catch (_: Exception) {}
        break
    }
    return false
}

fun parseStreamUrl(url: String): StreamCtx? {
    var result: StreamCtx? = null
    try {
        val uri = Uri.parse(url)
        val id = uri.getQueryParameter("i") ?: return null
        var segments = uri.pathSegments
        // Sites may be mounted under an "/a" prefix
        val prefixed = segments.firstOrNull() == "a"
        if (prefixed) {
            segments = segments.drop(1)
        }
        val subKey = if (segments.size >= 2 && (segments[0] == "tbplay" || segments[0] == "play")) segments[1] else null
        val site = if (uri.scheme != null && uri.host != null) uri.scheme + "://" + uri.host + (if (prefixed) "/a" else "") else null
        result = StreamCtx(
            site, subKey, id,
            uri.getQueryParameter("s")?.toIntOrNull(),
            uri.getQueryParameter("e")?.toIntOrNull(),
            uri.getQueryParameter("t"), uri.getQueryParameter("u")
        )
    } catch (_: Exception) {}
    return result
}

/**
 * Returns null when no site or key is available. Otherwise it returns the first stream whose url
 * is non-empty and is not an unavailable or configure link. That stream gets its own subtitles
 * plus the external ones, and the result's StreamCtx carries the resolved site and key.
 */
fun fetchStreams(context: Context, streamCtx: StreamCtx, episode: EpisodeContext): StreamResolveResult? {
    val site = streamCtx.site ?: getSite(context) ?: return null
    val subKey = streamCtx.subKey ?: getSubKey(context) ?: return null
    val user = streamCtx.user ?: getUser(context) ?: ""
    // Addon config path segment: {"subKey":"...","userName":"..."}
    val safe = user.replace("\"", "").replace("\\", "")
    val enc = URLEncoder.encode("""{"subKey":"$subKey","userName":"$safe"}""", "UTF-8")
    // Example: id tt1, season 2, episode 3 gives tt1:2:3.
    val videoId = "${streamCtx.imdbId}:${episode.season}:${episode.episode}"
    val body = fetchText(15000, "$site/$enc/stream/series/$videoId.json?d=${getDeviceId(context)}") ?: return null
    try {
        val json = JSONObject(body)
        val streams = json.optJSONArray("streams") ?: return null
        for (i in 0 until streams.length()) {
            val stream = streams.getJSONObject(i)
            val url = stream.optString("url", "")
            if (url.isEmpty() || url.contains("/unavailable") || url.contains("/configure")) continue
            val subs = mutableListOf<Subtitle>()
            // Subtitles listed with the stream itself
            stream.optJSONArray("subtitles")?.let { arr ->
                for (j in 0 until arr.length()) {
                    val sub = arr.getJSONObject(j)
                    if ((sub.optString("url")?.length ?: 0) > 0) {
                        subs += Subtitle(sub.getString("url"), sub.optString("name", "English"))
                    }
                }
            }
            // OpenSubtitles augment
            subs += fetchSubtitles(streamCtx.imdbId, episode.season, episode.episode)
            return StreamResolveResult(url, subs, StreamCtx(site, subKey, streamCtx.imdbId, episode.season, episode.episode, streamCtx.title, streamCtx.user))
        }
    } catch (_: Exception) {}
    return null
}

/**
 * A null season or episode is sent as an empty parameter. Null is returned when settings are
 * missing, the request fails, or the body is not a JSON object.
 */
fun fetchResume(context: Context, streamCtx: StreamCtx?): JSONObject? {
    if (streamCtx == null) return null
    val site = streamCtx.site ?: getSite(context) ?: return null
    val subKey = streamCtx.subKey ?: getSubKey(context) ?: return null
    val userName = streamCtx.user ?: getUser(context) ?: ""
    val u = URLEncoder.encode(userName, "UTF-8")
    val s = streamCtx.season ?: ""
    val e = streamCtx.episode ?: ""
    val body = fetchText(5000, "$site/player/resume?k=$subKey&u=$u&d=${getDeviceId(context)}&i=${streamCtx.imdbId}&s=$s&e=$e") ?: return null
    return try { JSONObject(body) } catch (_: Exception) { null }
}

/**
 * Takes the first element of the stored pair, or 0 when nothing is stored.
 */
fun getResumePosition(context: Context, episodeId: String): Long {
    val stored = SyncStore.getPosition(context, episodeId)
    return stored?.first?.toLong() ?: 0L
}

/**
 * Each save overwrites the entry under pos:<id> in the "pelrobex" preferences; null ids are
 * ignored.
 */
fun savePosition(context: Context, episodeId: String?, position: Long, duration: Long) {
    if (episodeId != null) {
        // Stored as "position|duration|savedAtMillis"
        context.getSharedPreferences("pelrobex", 0).edit()
            .putString("pos:" + episodeId, "$position|$duration|${System.currentTimeMillis()}").apply()
    }
}

fun getSite(context: Context): String? {
    return context.getSharedPreferences("ckplayer", 0).getString("site", null)
}

fun getUser(context: Context): String? {
    val user = context.getSharedPreferences("ckplayer", 0).getString("user", null)
    // Blank names count as absent, so callers fall back to an empty user.
    return if (user != null && !user.isBlank()) user else null
}

fun fetchSubtitles(imdbId: String, season: Int?, episode: Int?): List<Subtitle> {
    // Collects up to 12 English subtitles; entries without a URL are skipped.
    val videoId = if (season != null) "$imdbId:$season:${episode ?: 1}" else imdbId
    val body = fetchText(4000, "https://opensubtitles-v3.strem.io/subtitles/${if (season != null) "series" else "movie"}/$videoId.json") ?: return emptyList()
    return try {
        val arr = JSONObject(body).optJSONArray("subtitles") ?: return emptyList()
        val out = mutableListOf<Subtitle>()
        for (i in 0 until arr.length()) {
            val sub = arr.getJSONObject(i)
            if (sub.optString("lang") != "eng") continue
            val url = sub.optString("url")
            if (url.isNullOrBlank()) continue
            // Labels are numbered in the order kept, so the second kept entry is "English
            // (OpenSubtitles 2)".
            out += Subtitle(url, "English (OpenSubtitles ${out.size + 1})")
            if (out.size >= 12) break
        }
        out
    } catch (_: Exception) { emptyList() }
}

/**
 * Reports on a new background thread, but only when site and key resolve, the duration is above 0
 * and at least 5000 ms have played. Earlier positions are dropped without a report.
 */
fun reportWatchProgress(context: Context, streamCtx: StreamCtx?, position: Long, duration: Long, skipStart: Long? = null, skipEnd: Long? = null, nextStart: Long? = null, final: Boolean = false) {
    if (streamCtx == null) return
    val site = streamCtx.site ?: getSite(context) ?: return
    val subKey = streamCtx.subKey ?: getSubKey(context) ?: return
    if (duration > 0 && position >= 5000) {
        Thread(ProgressReportTask(subKey, streamCtx, context, position, duration, final, skipStart, skipEnd, nextStart, site)).start()
    }
}

/** Whether [url] still stands for a placeholder: its server redirects it to the "_downloading" marker while it caches the file. */
fun checkRedirect(url: String): Boolean = isDownloading(url)
