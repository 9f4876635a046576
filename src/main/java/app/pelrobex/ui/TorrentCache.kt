/*
 * The server's torrent cache behind /tbplay/ and /tb/ stream links. StreamReadyRequest asks whether
 * the link now hands out the file itself (no longer the "_downloading" placeholder); RDClient frees a
 * cached copy. StreamStatusRequest ({state, pct, etaSec}) and TorrentCache.isReady would ask the
 * link's status address, which FetchJsonTask derives by a replacement whose text R8 folded away:
 * the code does not hold it, so they have no address to ask and nothing starts them (README).
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** How far the server is with caching [url]: {state, pct, etaSec}; null, as its status address is not in the code. */
class StreamStatusRequest(private val url: String) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? = null
}

/** Whether [url] now serves the file itself rather than the "_downloading" placeholder. */
class StreamReadyRequest(private val url: String) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = !isDownloading(url)
}

object TorrentCache {
    /** Whether the cache has taken [url]'s file on: unknown without its status address, so false. */
    @JvmStatic
    fun isReady(url: String): Boolean = false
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
