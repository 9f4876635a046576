/*
 * Fetches a URL rewritten by `ResponseCache.toStreamHost` and parses the body, read through
 * `ResponseCache.readLimited`, as one JSON object. Any exception, such as a bad URL, a timeout, an
 * HTTP error status or invalid JSON, yields null.
 */
package app.pelrobex.ui

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

private suspend fun fetchJson(url: String): JSONObject? {
    return try {
        (URL(ResponseCache.toStreamHost(url)).openConnection() as HttpURLConnection).run {
            // Waits 15 seconds to connect and 20 seconds between reads.
            try {
                connectTimeout = 15000; readTimeout = 20000
                setRequestProperty("Accept", "application/json")
                inputStream.bufferedReader().use { JSONObject(ResponseCache.readLimited(it)) }
            } finally { errorStream?.close(); disconnect() }
        }
    } catch (e: Exception) { null }
}
