/*
 * Sends a problem report as JSON to the service's report endpoint, then passes whether the upload
 * returned a non-null result to a UI-thread task.
 */
package app.pelrobex.ui

import android.os.Build
import app.pelrobex.MainActivity
import org.json.JSONObject

suspend fun MainActivity.reportSender(text: String, ctx: String, includeStream: Boolean, streamHash: String, streamTitle: String) {
        // Falls back to the default service base when none is stored.
        val serviceBase = AppPrefs.getServiceBase(this).let { if (it.isBlank()) "https://service.example" else it }
        val endpoint = "$serviceBase/tvapp/report"
        val body = JSONObject()
        body.put("text", text)
        body.put("u", userId())
        // A missing key is sent as an empty string so the field is always present.
        body.put("key", getSubKey(this) ?: "")
        body.put("v", "2.0.330")
        body.put("model", Build.MODEL)
        body.put("ctx", ctx)
        // The stream hash and title are added only when includeStream is set.
        if (includeStream) { body.put("hash", streamHash); body.put("stitle", streamTitle) }
        val ok = ResponseCache.upload(endpoint, body) != null
        runOnUiThread(BackgroundTask(0, this, ok))
}

/** The coroutine block that Java callers hand to launch: `new ReportSender(..., null)`. */
class ReportSender(
    private val activity: MainActivity, private val text: String, private val ctx: String, private val includeStream: Boolean,
    private val streamHash: String, private val streamTitle: String, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.reportSender(text, ctx, includeStream, streamHash, streamTitle)
}
