/*
 * Uploads the activity's jank log, prefixed with the device model, to the server's diag path
 * together with the account email and token. A blank server URL falls back to a built-in base.
 * Every failure is swallowed by runCatching.
 */
package app.pelrobex.ui

import android.os.Build
import app.pelrobex.MainActivity
import org.json.JSONObject

class DiagnosticsSender(
    private val activity: MainActivity,
) {
    suspend fun run() {
        runCatching {
            val base = SyncStore.serverUrl(
                activity
            ).ifBlank { "https://media-hub.example" }
            val url = base + "/tvapp/diag"
            ResponseCache.upload(
                url,
                JSONObject().put("email", SyncStore.email(activity))
                    .put("token", SyncStore.token(activity))
                    .put(
                        "text", "[jank] v2.0.330 ${Build.MODEL}\n${activity.jankLog.joinToString("\n")}"
                    ),
            )
        }
    }
}

/** The heartbeat's call (MainTask 2): posts the freeze log. */
suspend fun diagnosticsSender(activity: MainActivity) = DiagnosticsSender(activity).run()
