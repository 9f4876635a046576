package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Frees the URL on the IO dispatcher. If that fails while this same stream still has a switch
 * pending, it clears the stream's saved position and replays the URL from position 0.
 */
private suspend fun stop(
    player: PlayerActivity,
    stream: StreamCtx?,
    urlToFree: String
) {
    val freed = withContext(Dispatchers.IO) { RDClient.deleteSilently(urlToFree) }
    if (freed) return
    if (!player.pendingSwitch || player.currentStream !== stream) return
    player.pendingSwitch = false
    stream?.key()?.let { SyncStore.clearPosition(player, it) }
    player.startPlayback(urlToFree, 0, player.playbackExtras)
}
