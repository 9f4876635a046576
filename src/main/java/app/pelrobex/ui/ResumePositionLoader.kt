/*
 * Loads saved progress off the main thread and, if the player is still on the same item, applies
 * it and may seek to the saved position. For an episode with no start position or seek target, it
 * also schedules two player callbacks, at five and twelve minutes.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.resumePositionLoader(item: StreamCtx?, resumeApplied: Long) {
        val d = withContext(Dispatchers.IO) { loadSavedProgress(item) }
        // The identity check drops progress that arrives after the player has moved to another
        // item.
        if (d == null || currentItem !== item) return
        applyResume(d)
        val finalStartPos = startPositionMs
        if (finalStartPos < 0 && seekTargetMs < 0 && item?.season != null) {
                val delays = longArrayOf(300_000, 720_000)
                for (i in delays.indices) handler.postDelayed(PlayerRunnable(this, item, 1), delays[i])
        }
        val capturedPos = d.optLong("pos")
        val savedDur = d.optLong("dur")
        val sS = d.optString("s"); val sE = d.optString("e")
        val behind = item?.season?.toString() ?: ""
        val behindE = item?.episode?.toString() ?: ""
        // Only trust the saved position when it was saved for this season and episode.
        val sameEpisode = sS == behind && sE == behindE
        val localResume = player
        if (localResume != null) {
                val atStart = resumeApplied <= 15_000L
                val farAhead = capturedPos > localResume.currentPosition + 60_000
                // Example: saved at 600000 of 2700000 ms with playback at 5000 ms, it seeks to
                // 600000. Saves in the first minute or within two minutes of the end are ignored.
                if (sameEpisode && capturedPos > 60_000 && (savedDur - capturedPos) > 120_000 && (atStart || farAhead)) {
                        resumed = true
                        localResume.seekTo(capturedPos)
                        handler.post(PlayerActivityTask(this, 14))
                        showBanner("👑  Resuming where you left off")
                }
        }
}
