/*
 * Sets a channel's favorite state on the server and brings local state in line with it. toggle
 * builds a fav request from the base URL, the user token, the encoded channel id and the current
 * profile, then uploads it. It then resets lastLiveSync, drops the cached guide response, and
 * edits the in-memory favs list. If the Live TV favorites section is showing, it posts a refresh
 * task to the UI thread.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

class FavoriteToggler(
    private val activity: MainActivity,
    private val channelId: String,
    private val isFavorite: Boolean
) {
    suspend fun toggle(scope: kotlinx.coroutines.CoroutineScope) {
        val server = activity.baseUrl()
        val token = activity.userToken()
        val id = java.net.URLEncoder.encode(channelId, "UTF-8")
        // on=1 marks the channel as a favorite, and on=0 clears it.
        val onP = if (isFavorite) "1" else "0"
        val favUrl = "$server/live/$token/fav?id=$id&on=$onP&p=" + java.net.URLEncoder.encode(SyncStore.getCurProfile(activity), "UTF-8")
        ResponseCache.upload(favUrl, org.json.JSONObject())
        activity.lastLiveSync = 0
        // This must match the cached guide key exactly, including the profile and the r parameter,
        // which is added only when liveTvRegion is not blank.
        val guideUrl = "${activity.baseUrl()}/live/${activity.userToken()}/guide.json?p=" + java.net.URLEncoder.encode(SyncStore.getCurProfile(activity), "UTF-8") + (if (!activity.liveTvRegion.isBlank()) "&r=${activity.liveTvRegion}" else "")
        ResponseCache.invalidate(guideUrl)
        // Errors are swallowed here, and nothing changes when favsData or its favs array is
        // absent.
        runCatching {
            val f = activity.favsData
            if (f != null) {
                val favArr = f.optJSONArray("favs")
                if (favArr != null) {
                    // Adding appends without checking for an existing entry, while removing
                    // rebuilds the array without every copy of the id.
                    if (isFavorite) favArr.put(channelId)
                    else {
                        val newArr = org.json.JSONArray()
                        for (i in 0 until favArr.length()) {
                            if (favArr.optString(i) != channelId) newArr.put(favArr.optString(i))
                        }
                        activity.favsData?.put("favs", newArr)
                    }
                }
            }
        }
        if (activity.currentSection == "\u2605 Favorites" && activity.currentCategory == "Live TV") {
            activity.runOnUiThread(MainActivityTask(scope, activity))
        }
    }
}
