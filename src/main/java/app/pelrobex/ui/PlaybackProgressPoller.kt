/*
 * Runs one status check for a stream that is still behind the player's placeholder and updates the
 * progress text on phStat. When the server reports ready, it either clears pendingSince or
 * restarts playback from zero. Results are dropped whenever the placeholder is gone or
 * currentStream is no longer the same session object, since the network call may return after the
 * user has moved on.
 */
package app.pelrobex.ui

import android.os.SystemClock
import android.view.View
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PlaybackProgressPoller {

    suspend fun poll(activity: PlayerActivity, session: StreamCtx?, videoId: String) {
        val status: JSONObject? = withContext(Dispatchers.IO, StreamStatusRequest(videoId))
        if (status == null || !activity.placeholderActive || activity.currentStream !== session) return

        val pct = status.optDouble("pct", 0.0).toInt()
        val etaSec = status.optInt("etaSec", -1)
        // Near the end, at 85% or within 20 seconds, graceUntil is pushed 2000 ms past the
        // monotonic clock.
        if (pct >= 85 || (etaSec in 0..20)) {
            activity.graceUntil = SystemClock.elapsedRealtime() + 2000
        }

        val message: String? = when (status.optString("state")) {
            "ready" -> {
                activity.phStat.text = "100% · starting…"
                val ready: Boolean = withContext(Dispatchers.IO, StreamReadyRequest(videoId))
                if (ready || !activity.placeholderActive || activity.currentStream !== session) {
                    activity.pendingSince = 0L
                } else {
                    activity.placeholderActive = false
                    session?.key()?.let { SyncStore.clearPosition(activity, it) }
                    activity.startPlayback(videoId, 0L, activity.playbackOptions)
                }
                null
            }
            "caching" -> when {
                etaSec > 1800 -> "$pct% · finding a faster copy"
                etaSec in 1..120 -> "$pct% · ${etaSec}s"
                // Rounds to the nearest minute: 150 s gives (150 + 30) / 60 = 3 min, and 300 s
                // gives 5 min.
                etaSec > 120 -> "$pct% · ${(etaSec + 30) / 60} min"
                else -> "$pct%"
            }
            "stalled" -> "$pct% · finding a faster copy"
            "finishing" -> "100% · finishing up…"
            "rescuing" -> "grabbing a different copy…"
            "starting" -> "starting…"
            else -> null
        }
        if (message != null) activity.phStat.text = message
        if (activity.placeholderActive && activity.phStat.text.isNotEmpty()) activity.phStat.visibility = View.VISIBLE
    }
}
