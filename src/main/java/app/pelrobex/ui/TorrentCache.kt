/*
 * The server's torrent cache behind /tbplay/ and /tb/ stream links. StreamStatusRequest asks how
 * far the server is with a file ({state, pct, etaSec} from the link's /tbstatus/ twin),
 * StreamReadyRequest whether the link now hands out the file itself (no longer the "_downloading"
 * placeholder), TorrentCache.isReady whether the cache has taken the file on, RDClient frees a
 * cached copy. PlaybackProgressPoller and PlayerCacheState run them for the player's placeholder.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** The status URL of a /tbplay/ or /tb/ stream link. */
internal fun statusUrl(url: String): String = url.replaceFirst("/tbplay/", "/tbstatus/").replaceFirst("/tb/", "/tbstatus/")

/** How far the server is with caching [url]: {state, pct, etaSec}; null when it doesn't answer. */
class StreamStatusRequest(private val url: String) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? =
        fetchText(8000, statusUrl(url))?.let { runCatching { JSONObject(it) }.getOrNull() }
}

/** Whether [url] now serves the file itself rather than the "_downloading" placeholder. */
class StreamReadyRequest(private val url: String) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = !isDownloading(url)
}

object TorrentCache {
    /** Whether the cache has taken [url]'s file on (its status answers with a state). */
    @JvmStatic
    fun isReady(url: String): Boolean =
        fetchText(8000, statusUrl(url))?.let { runCatching { JSONObject(it).optString("state") }.getOrNull() }.orEmpty().let { it.isNotBlank() && it != "missing" }
}

object RDClient {
    /** Frees the server's cached copy behind [url] (DELETE); false when that did not succeed. */
    @JvmStatic
    fun deleteSilently(url: String): Boolean = try {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "DELETE"
        conn.connectTimeout = 8000; conn.readTimeout = 8000
        conn.instanceFollowRedirects = false
        try { conn.responseCode in 200..299 } finally { conn.disconnect() }
    } catch (_: Exception) {
        false
    }
}
