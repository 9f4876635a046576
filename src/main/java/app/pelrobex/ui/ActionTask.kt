/*
 * A Runnable that uses kind to choose one of several unrelated actions. Each action casts payload
 * to the type it needs, so a caller must pair every kind with the matching payload type. Any kind
 * outside 0–9 treats payload as a ServiceIntentRequest. Kind 0 does blocking network I/O on
 * whatever thread runs the task.
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayDeque
import org.json.JSONObject

internal class ActionTask(
    val kind: Int,
    val payload: Any
) : Runnable {
    override fun run() {
        when (kind) {
            // The JSON object is posted as the request body with 3-second connect and read
            // timeouts. Reading the response makes the exchange complete, and any exception is
            // swallowed so that run never throws from this branch.
            0 -> { val obj = payload as JSONObject
                try {
                    val conn = URL("https://stream.example/a/tvapp/crash").openConnection() as HttpURLConnection
                    try {
                        conn.requestMethod = "POST"; conn.connectTimeout = 3000; conn.readTimeout = 3000; conn.doOutput = true
                        conn.setRequestProperty("Content-Type", "application/json")
                        val body = obj.toString().toByteArray()
                        conn.outputStream.use { it.write(body) }; conn.inputStream.use { it.readBytes() }
                    } finally { conn.errorStream?.close(); conn.disconnect() }
                } catch (_: Exception) { /* report failures are ignored */ }
            }
            1 -> { val activity = payload as Activity; Toast.makeText(activity, "No stream to download yet — try again shortly", Toast.LENGTH_LONG).show() }
            // Scrolls the view back to its top-left corner.
            2 -> { val sv = payload as DpadScrollView; sv.scrollTo(0, 0) }
            3 -> { val tv = payload as TimelineView; tv.requestFocus() }
            // The callback receives the retry message text.
            4 -> { val s = payload as (String) -> Unit; s("Update failed — tap to retry") }
            5 -> { val r = payload as DefaultAnalyticsCollector; r.release() }
        }
    }
}
