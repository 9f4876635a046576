/*
 * Acknowledges a flash message by posting its id, with the stored account and token, to the
 * flash-ack endpoint. It falls back to a default host when no service base is stored, and the
 * response is ignored.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import org.json.JSONObject

class FlashAckTask(
    private val activity: MainActivity,
    private val flashId: String,
) {
    suspend fun run() {
        val base =
            SyncStore.getServiceBase(activity).ifBlank { "https://mediaservice.example" }
        ResponseCache.upload(
            "$base/tvapp/flash-ack",
            JSONObject()
                .put("e", SyncStore.getAccount(activity))
                .put("t", SyncStore.getToken(activity))
                .put("id", flashId),
        )
    }
}
