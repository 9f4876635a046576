/*
 * Resolves a stream on the IO dispatcher, then applies it to the activity only if that same stream
 * is still current; a failed resolution schedules a retry instead.
 */
package app.pelrobex.ui

import android.os.SystemClock
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerRefreshJob(
    private val scope: EpisodeInfo,
    private val expected: StreamCtx,
    private val activity: PlayerActivity
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The episode after the one playing (PlayerActivityTask 4); with none there is nothing to resolve. */
    constructor(activity: PlayerActivity, completion: kotlin.coroutines.Continuation<*>?) :
        this(activity.findNextEpisode() ?: EpisodeInfo(0, 0, "", false, null), activity.currentStream ?: StreamCtx(null, null, "", null, null, null, null), activity)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { if (this.scope.episode > 0 && expected.imdbId.isNotEmpty()) run() else activity.isRefreshing = false }

    suspend fun run() {
        val item: ResolvedStream? = withContext(Dispatchers.IO) {
            PlayerCoroutine(scope, expected, activity).run()
        }

        activity.isRefreshing = false

        // This is an identity check, so a result for a stream replaced during resolution is
        // dropped. isRefreshing has already been cleared even in that case.
        if (activity.currentStream !== expected) return

        if (item != null) {
            activity.resolvedStream = item
            activity.resolvedAt = SystemClock.elapsedRealtime()
        } else {
            // A null result pushes the retry 60,000 ms out on the elapsed-realtime clock.
            activity.retryAt = SystemClock.elapsedRealtime() + 60_000L
        }
    }
}
