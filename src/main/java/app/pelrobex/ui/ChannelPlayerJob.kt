/*
 * Finds a playable stream for a channel and switches the player activity to it. It fetches the
 * channel's JSON from the server and picks a URL from the "streams" array. It then records the
 * previous and current channel on the activity and in PlaybackState, refreshes the intent extras
 * and the info overlay, starts playback and notifies listeners. The finally block clears
 * isSwitchingChannel on every exit, including the early return and any exception.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.PlayerActivity
import java.net.URLEncoder
import kotlin.Triple as TextHolder

internal class ChannelPlayerJob(
    private val activity: PlayerActivity,
    private val channelId: String,
    private val title: String,
    private val logo: String
) {
    suspend operator fun invoke() {
        try {
            val enc = URLEncoder.encode(channelId, "UTF-8")
            val json = ResponseCache.fetchRemote(activity.serverUrl + "/stream/tv/$enc.json")
            val streams = json?.optJSONArray("streams")
            var url: String? = null; var fallbackCk: String? = null
            // Keeps the first non-blank url whose ckTs is not 1 as url, and the first with ckTs 1
            // as fallbackCk. For example, [a ckTs 1, b, c ckTs 1] gives url b and fallbackCk a. A
            // missing array runs zero times and leaves both null.
            for (i in 0 until (streams?.length() ?: 0)) {
                val entry = streams?.optJSONObject(i) ?: continue
                val streamUrl = entry.optString("url")
                if (streamUrl.isBlank()) continue
                if (entry.optInt("ckTs") == 1) { if (fallbackCk == null) fallbackCk = streamUrl } else if (url == null) url = streamUrl
            }
            val idRest = channelId.removePrefix("cklive:")
            val isCk247 = idRest.startsWith("24-7-", false) || idRest.startsWith("en-24-7-", false)
            // 24/7 channels prefer the ckTs source, all others prefer a plain one
            if (isCk247) { if (fallbackCk != null) url = fallbackCk } else { if (url == null) url = fallbackCk }
            // url is null only when no entry had a non-blank url.
            if (url == null) { activity.showMessage("That channel is down right now"); return }
            // This must run before the putExtra calls below, because the previous channel's title
            // and logo are read from the intent extras that those calls overwrite. Replaying the
            // same channel leaves previousChannel unchanged.
            if (!activity.currentChannelId.isBlank() && activity.currentChannelId != channelId) {
                activity.previousChannel = TextHolder(activity.currentChannelId, activity.intent?.getStringExtra("title") ?: "", activity.intent?.getStringExtra("logo") ?: "")
            }
            activity.currentChannelId = channelId
            // Remember the channel that is now playing.
            PlaybackState.lastChannel = TextHolder(channelId, title, logo); PlaybackState.lastChannelId = channelId; PlaybackState.hasLastChannel = true
            activity.intent?.putExtra("title", title); activity.intent?.putExtra("logo", logo); activity.intent?.removeExtra("backdrop")
            activity.showChannelInfo(logo, title)
            if (activity.liveGuidePanel.visibility == View.VISIBLE) activity.liveGuidePanel.bringToFront()
            // The overlay is raised after the player view so that it stays above it.
            activity.overlayPanel?.let { if (it.visibility == View.VISIBLE) { activity.playerView.bringToFront(); it.bringToFront() } }
            activity.playStream(url, title)
            PlayerActivity.onChannelSwitched(activity)
            // runCatching stops a throwing listener from skipping the remaining listeners or
            // failing the switch.
            activity.channelListeners.forEach { runCatching { it() } }     // notify listeners of the channel change
        } finally {
            activity.isSwitchingChannel = false
        }
    }
}
