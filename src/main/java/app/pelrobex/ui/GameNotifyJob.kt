/*
 * Builds a JSON body from the game reminder fields, posts it with HttpClient, and then passes the
 * result together with all the view state to ReminderUpdateRunnable on the UI thread.
 */
package app.pelrobex.ui

import android.widget.TextView
import app.pelrobex.MainActivity
import org.json.JSONObject

/**
 * Reports a game reminder change to `/tvapp/notif-game` and hands the outcome to the UI thread.
 */
class GameNotifyJob(
    private val baseUrl: String,
    private val activity: MainActivity,
    private val eventType: String,
    private val timestamp: String,
    private val gameId: String,
    private val gameJson: JSONObject,
    private val enabled: Boolean,
    private val statusView: TextView,
    private val visible: Boolean,
    private val label: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new GameNotifyJob(..., null)`; the trailing Continuation is unused. */
    constructor(baseUrl: String, activity: MainActivity, eventType: String, timestamp: String, gameId: String, gameJson: JSONObject, enabled: Boolean, statusView: TextView, visible: Boolean, label: String, completion: kotlin.coroutines.Continuation<*>?) : this(baseUrl, activity, eventType, timestamp, gameId, gameJson, enabled, statusView, visible, label)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val nurl = "$baseUrl/tvapp/notif-game"
        // optString and optLong fall back to an empty string and 0 when a key is missing. start
        // divides milliseconds by 1000, so 90500 gives 90.
        val nbody =
            JSONObject()
                .put("e", eventType)
                .put("t", timestamp)
                .put("pid", SyncStore.getCurProfile(activity))
                .put("id", gameId)
                .put("title", gameJson.optString("t"))
                .put("start", gameJson.optLong("s") / 1000)
                .put("on", enabled)
        // Any null response counts as a failure. The UI runnable gets both ok and the requested
        // enabled value, so it can tell apart what was asked for and what was accepted.
        val ok = HttpClient.postJson(nurl, nbody) != null

        // Report whether the server accepted the change.
        activity.runOnUiThread(
            ReminderUpdateRunnable(ok, enabled, activity, gameId, statusView, gameJson, visible, label),
        )
    }
}
