/*
 * Preflight probe of a live stream URL (Multiview's StreamLoadTask: 403/429/503 are refusals): one
 * GET with 8-second timeouts, giving the HTTP status and, for an error status, the trimmed body
 * text (the service's refusal message). A success body (the stream itself) is not read. A failed
 * connection gives status -1 and an empty text. Blocking: run it on the IO pool.
 */
package app.pelrobex.ui

import java.net.HttpURLConnection
import java.net.URL

class HttpFetch(private val url: String) {
    fun run(): Pair<Int, String> {
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 8000; readTimeout = 8000
                setRequestProperty("User-Agent", "PelroBex/1.0")
            }
            val code = conn.responseCode
            val text = if (code >= 400) conn.errorStream?.use { s -> s.bufferedReader().use(ResponseCache::readLimited).trim() } ?: "" else ""
            Pair(code, text)
        } catch (_: Exception) {
            Pair(-1, "")
        } finally {
            conn?.disconnect()
        }
    }
}
