/*
 * Posts a user report to the service's report endpoint. The report carries the text, user, sub
 * key, app version, device model and context. The success flag then goes to PlayerActionRunnable
 * on the UI thread.
 */
package app.pelrobex.ui

import android.os.Build
import app.pelrobex.PlayerActivity
import org.json.JSONObject

class SendReportTask(
    private val activity: PlayerActivity,
    private val text: String,
    private val user: String,
    private val context: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new SendReportTask(..., null)`; the trailing Continuation is unused. */
    constructor(activity: PlayerActivity, text: String, user: String, context: String, completion: kotlin.coroutines.Continuation<*>?) : this(activity, text, user, context)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val base =
            SyncStore.getServiceBase(activity).ifBlank { "https://mediaservice.example" }
        // ok is true whenever upload returns non-null. A missing sub key is sent as an empty
        // string.
        val ok =
            ResponseCache.upload(
                "$base/tvapp/report",
                JSONObject()
                    .put("text", text)
                    .put("u", user)
                    .put("key", AccessKeys.getSubKey(activity) ?: "")
                    .put("v", "2.0.330")
                    .put("model", Build.MODEL)
                    .put("ctx", context),
            ) != null
        activity.runOnUiThread(PlayerActionRunnable(activity, ok))
    }
}
