/*
 * Asks the torrent cache off the main thread whether a key is ready, then updates the player
 * screen for that answer, but only if the same stream is still current.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateCacheState(activity: PlayerActivity, sourceKey: StreamCtx, cacheKey: String) {
    val isReady = withContext(Dispatchers.IO) { TorrentCache.isReady(cacheKey) }

    // If the stream context changed meanwhile, discard this result
    if (activity.streamCtx !== sourceKey) return

    if (isReady) {
        activity.isCaching = true
        activity.showLoading(true)
        activity.screenSubs.visibility = View.GONE
        activity.phStat.text = "caching…"
        activity.phStat.visibility = View.VISIBLE
    } else {
        activity.player?.pause()
        activity.onCacheUnavailable()
    }
}
