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
) {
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
