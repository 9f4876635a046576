/*
 * Computes a subtitle end time on the IO dispatcher and keeps it only if it is positive and the
 * player still holds the same stream object, so a result for an earlier stream is dropped.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine: loads an end time for the items on the IO dispatcher and keeps it if the stream is unchanged. */
class PlaybackLoader2(
    private val player: PlayerActivity,
    private val source: StreamCtx,
    private val items: List<Any?>
) {
    suspend fun load() {
        val target = (withContext(Dispatchers.IO) { SubtitleEndTimeLoader(items, null).invokeSuspend(Unit) } as Number).toLong()
        if (player.currentStream === source && target > 0L) {
            player.subtitleEndTime = target
        }
    }
}
