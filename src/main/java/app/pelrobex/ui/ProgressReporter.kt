/*
 * Builds a JSON progress record from the playback session, posts it to baseUrl plus
 * /player/progress and discards the response. The user comes from the session, then from
 * getUser(context), then falls back to an empty string. Season and episode are sent as strings, or
 * as empty strings when absent.
 */
package app.pelrobex.ui

import android.content.Context
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fire-and-forget playback progress report posted to the service. Runs on the
 * current thread; never throws.
 */
class ProgressReporter(
    private val key: String,
    private val session: StreamCtx,
    private val context: Context,
    private val position: Long,
    private val duration: Long,
    private val stopped: Boolean,
    private val credits: Long?,
    private val introFrom: Long?,
    private val introTo: Long?,
    private val baseUrl: String,
) : Runnable {
    override fun run() {
        try {
            val json = JSONObject()
                .put("k", key)
                .put(
                    "u",
                    session.user ?: run {
                        getUser(context) ?: ""
                    }
                )
                .put("i", session.imdbId)
                .put("s", session.season?.toString() ?: "")
                .put("e", session.episode?.toString() ?: "")
                .put("pos", position)
                .put("dur", duration)
            // stop is included only for a stopped report, with the value 1.
            if (stopped) json.put("stop", 1)
            // credits is included only when it is non-null.
            credits?.let { json.put("credits", it) }
            // The intro range is sent only when both ends are known, never just one end.
            if (introFrom != null && introTo != null) {
                json.put("introFrom", introFrom).put("introTo", introTo)
            }
            val connection = (URL(baseUrl + "/player/progress").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 6000
                readTimeout = 6000
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
            }
            try {
                connection.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
                // Reading and dropping the body completes the exchange; any exception is swallowed,
                // including the IOException that HttpURLConnection throws here for error statuses.
                connection.inputStream.use { it.readBytes() }
            } finally { connection.errorStream?.close(); connection.disconnect() }
        } catch (_: Exception) {
            // best-effort only
        }
    }
}
