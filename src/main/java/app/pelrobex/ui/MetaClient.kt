/*
 * Fetches a meta document (e.g. {host}/ckmeta/series/<imdb>.json, Cinemeta meta/series/<imdb>.json)
 * as text with the given connect/read timeout in milliseconds, on the IO pool. null on a non-2xx
 * status or any failure, so callers can try the next mirror.
 */
package app.pelrobex.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

object MetaClient {
    @JvmStatic
    suspend fun fetchMeta(timeoutMs: Int, url: String): String? = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = timeoutMs; readTimeout = timeoutMs
                setRequestProperty("User-Agent", "PelroBex/1.0")
                setRequestProperty("Accept", "application/json")
            }
            if (conn.responseCode !in 200..299) { conn.errorStream?.close(); conn.disconnect(); return@withContext null }
            conn.inputStream.use { it.bufferedReader().use(ResponseCache::readLimited) }
        } catch (_: Exception) {
            null
        }
    }
}
