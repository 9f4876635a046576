/*
 * Resolves a stream URL for one multiview tile and starts playback on it. It fetches the channel's
 * stream list from the addon, keeps one ckTs-flagged URL and one plain URL, and picks between them
 * by channel kind. On the activity's first load it probes the URL over HTTP, and an access or
 * capacity refusal closes the whole activity with a toast. The activity's dirty flag is shared by
 * all tiles: once one probe passes, later tasks skip probing. The tile's isActive flag is cleared
 * however run ends, including on return or exception.
 */
package app.pelrobex.ui

import android.widget.Toast
import app.pelrobex.MultiviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder

class StreamLoadTask(
    private val activity: MultiviewActivity,
    private val channelId: String,
    private val tile: MultiviewTile,
    private val channelName: String,
) {
    suspend fun run() {
        try {
            val data =
                ResponseCache.fetchJson(
                    "${activity.addonId}/stream/tv/${URLEncoder.encode(channelId, "UTF-8")}.json",
                )
            val streamSource = data?.optJSONArray("streams")
            var newUrl: String? = null
            var plainUrl: String? = null
            // Only the first non-blank URL of each kind is kept. A missing streams array gives
            // zero iterations, so both stay null.
            for (i in 0 until (streamSource?.length() ?: 0)) {
                val item = streamSource?.optJSONObject(i) ?: continue
                val url = item.optString("url")
                if (url.isNotBlank()) {
                    if (item.optInt("ckTs") == 1) {
                        if (newUrl == null) newUrl = url
                    } else if (plainUrl == null) {
                        plainUrl = url
                    }
                }
            }
            // 24/7 channels fall back to a plain stream only without a ckTs one; others prefer a plain stream
            val slug = channelId.removePrefix("cklive:")
            val isAroundTheClock = slug.startsWith("24-7-") || slug.startsWith("en-24-7-")
            // Example with both kinds present: a "cklive:24-7-x" channel keeps the ckTs URL, while
            // any other channel switches to the plain URL. A 24/7 channel with no ckTs URL takes
            // the plain one, which may also be null.
            if (if (isAroundTheClock) newUrl == null else plainUrl != null) {
                newUrl = plainUrl
            }
            val streamUrl = newUrl
            if (streamUrl != null) {
                if (!activity.dirty) {
                    // The probe hits the plain URL whenever there is one, even when the ckTs URL
                    // was chosen for playback.
                    val probeUrl = plainUrl ?: streamUrl
                    val code =
                        withContext(Dispatchers.IO) {
                            HttpFetch(probeUrl).run()
                        }
                    // A non-blank second element of the probe result replaces the built-in message
                    // for that status.
                    if (code.first == 429 || code.first == 503 || code.first == 403) {
                        val msg =
                            code.second.ifBlank {
                                when (code.first) {
                                    429 -> {
                                        "You're already watching Live TV on another device. Stop that stream to watch here."
                                    }
                                    503 -> {
                                        "Live TV is at full capacity right now \u2014 try again in a couple minutes."
                                    }
                                    else -> {
                                        "Live TV isn't available on your account."
                                    }
                                }
                            }
                        Toast
                            .makeText(
                                activity,
                                msg,
                                Toast.LENGTH_LONG,
                            ).show()
                        // Returning here still runs the finally block, so the tile is marked
                        // inactive.
                        activity.finish()
                        return
                    }
                    // Marks the probe as done so tiles loaded later go straight to playback.
                    activity.dirty = true
                }
                // The activity may have finished, or the tile may have been removed, while the
                // fetch and probe were suspended.
                if (!activity.isFinishing && tile in activity.tiles) {
                    tile.title = channelName
                    MultiviewActivity.startPlayer(
                        activity,
                        tile,
                        streamUrl,
                    )
                }
            } else {
                MultiviewActivity.showTileError(
                    activity,
                    tile,
                    "${channelName.ifBlank { "That channel" }} is down right now",
                )
            }
        } finally {
            tile.isActive = false
        }
    }
}
