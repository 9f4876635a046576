/*
 * Issues a GET for JSON through ResponseCache's stream host and returns the parsed body with the
 * HTTP status; exceptions never escape, they show up as a null body or a status of 0.
 */
package app.pelrobex.ui

import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class JsonFetcher(private val url: String) {
    suspend fun fetch(): Pair<JSONObject?, Int> {
        return try {
            val streamUrl = ResponseCache.toStreamHost(url)
            val connection = URL(streamUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 20000
            connection.setRequestProperty("Accept", "application/json")
            val code = connection.responseCode
            var body: String? = null
            try {
                // Error statuses still read errorStream, so a 404 with a JSON error body returns
                // that JSON paired with 404.
                val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                if (stream != null) {
                    BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                        body = ResponseCache.readLimited(reader)
                    }
                }
            } catch (e: Exception) {
                body = null
            }
            // A body that is not valid JSON gives a null object but keeps the real status code.
            val json: JSONObject? = if (body != null) try {
                JSONObject(body!!)
            } catch (e: Throwable) {
                null
            } else null
            Pair(json, code)
        } catch (e: Exception) {
            Pair(null, 0)
        }
    }
}
