/*
 * Posts a favorite change for one stream, then updates local state to match. It sets the global
 * changed flag and drops the cached guide response for the current profile and region. It then
 * edits the in-memory guide's favs array and notifies the activity and each registered listener.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

suspend fun toggleFavorite(view: PlayerActivity, streamId: String, on: Boolean) {
    val api = "${view.baseUrl}/fav?id=${URLEncoder.encode(streamId, "UTF-8")}" +
        "&on=${if (on) "1" else "0"}&p=${URLEncoder.encode(view.profile, "UTF-8")}"
    ResponseCache.postJson(api, JSONObject())
    favsChanged = true
    // Invalidate guide cache for favs update
    ResponseCache.invalidate("${view.baseUrl}/guide.json?p=${URLEncoder.encode(view.profile, "UTF-8")}${if (view.guideRegion.isBlank()) "" else "&r=${view.guideRegion}"}")
    // Update local state
    try {
        val g = view.guide
        if (g != null) {
            val favs = g.optJSONArray("favs")
            if (favs != null) {
                // Adding appends without checking for duplicates; removing copies every other id
                // into a new array and stores it under favs.
                if (on) favs.put(streamId) else {
                    val newFavs = JSONArray()
                    for (i in 0 until favs.length()) { if (favs.optString(i) != streamId) newFavs.put(favs.optString(i)) }
                    view.guide?.put("favs", newFavs)
                }
            }
        }
    } catch (_: Throwable) { }
    view.refreshFavorites()
    for (cb in view.favListeners) { try { cb.invoke() } catch (_: Throwable) {} }
}
