/*
 * Looks up a channel's stream list from a JSON endpoint, picks a regular or timeshift URL, and
 * hands it to the player activity, or tries its fallback when none is usable.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import java.net.URLEncoder

class StreamResolver(
  private val activity: PlayerActivity,
  private val channelId: String
) {
  suspend fun resolve(scope: CoroutineScope) {
    val endpoint = activity.baseUrl + "/stream/tv/" +
      URLEncoder.encode(channelId, "UTF-8") + ".json"
    val response = ResponseCache.fetchRemote(endpoint)
    val streams = response?.optJSONArray("streams")

    var preferredUrl: String? = null
    var timeshiftUrl: String? = null
    val total = streams?.length() ?: 0

    for (index in 0 until total) {
      val stream = streams?.optJSONObject(index) ?: continue
      val url = stream.optString("url")
      if (url.isBlank()) continue

      // Only the first non-blank URL of each kind is kept, and ckTs equal to 1 marks a stream as
      // timeshift.
      if (stream.optInt("ckTs") == 1) {
        if (timeshiftUrl == null) timeshiftUrl = url
      } else if (preferredUrl == null) {
        preferredUrl = url
      }
    }

    val rawId = channelId.removePrefix("cklive:")
    val preferTimeshift = rawId.startsWith("24-7-") || rawId.startsWith("en-24-7-")
    // 24/7 channels take the timeshift stream whenever there is one; others only fall back to it.
    if (if (preferTimeshift) timeshiftUrl != null else preferredUrl == null) {
      preferredUrl = timeshiftUrl
    }

    // The resolving flag is cleared before the staleness check, so it resets even when the result
    // is thrown away.
    activity.resolving = false
    // A finishing or inactive activity, or a channel changed while the fetch ran, drops the result
    // without playing or warning.
    if (activity.isFinishing || !activity.active || activity.currentChannel != channelId) {
      return
    }

    val url = preferredUrl
    if (url != null) {
      activity.playerView.post { activity.playStream(channelId, scope, url) }
    } else {
      if (!activity.tryFallback()) {
        activity.showToast("That channel is down right now — try another one")
      }
    }
  }
}
