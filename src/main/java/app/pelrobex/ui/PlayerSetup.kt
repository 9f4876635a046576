/*
 * The player's setup steps once a stream starts, as PlayerSetupJob and PlayerStarter call them on
 * PlayerActivity: runSetup resumes from the stream site's saved progress (playbackSuspend) and waits
 * for the stream to be ready (PlayerStarter: prepare, then the skip and next-up check at once);
 * finishSetup loads a show's episode list and starts the once-a-second ticks.
 */
package app.pelrobex.ui

import androidx.media3.common.Player
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

suspend fun PlayerActivity.Companion.runSetup(activity: PlayerActivity) {
    if (activity.currentItem != null) PlayerActivity.playbackSuspend(activity)
    PlayerStarter(activity).invoke()
}

fun PlayerActivity.Companion.finishSetup(activity: PlayerActivity) = activity.startTicks()

/** Waits (up to 20 s) until the stream is ready and its length known; that length, or null. */
suspend fun PlayerActivity.Companion.prepare(activity: PlayerActivity): Long? = withTimeoutOrNull(20_000L) {
    while (true) {
        val p = activity.player ?: return@withTimeoutOrNull null
        if (activity.isFinishing) return@withTimeoutOrNull null
        if (p.playbackState == Player.STATE_READY && p.duration > 0) return@withTimeoutOrNull p.duration
        delay(200L)
    }
    @Suppress("UNREACHABLE_CODE") null
}
