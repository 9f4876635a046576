/*
 * Hands the media ID back to the player only when a check run on the IO dispatcher returns false
 * and the player is still waiting on this exact stream.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Runs a check for the URL on the IO dispatcher. If it returns false while the
 * player is still active on the same stream, the URL is handed back to the player.
 */

object PlayerResumeTask {

    suspend fun resumePlayerCheck(activity: PlayerActivity, streamCtx: StreamCtx, mediaId: String) {
        val result = withContext<Boolean>(
            Dispatchers.IO,
            RedirectResolver(mediaId)
        )
        if (!result) {
            // Reference equality (===) rejects the result if a different stream context was set
            // while the check ran.
            if (activity.isAwaitingStream && activity.currentStream === streamCtx) {
                activity.playStream(mediaId, activity.currentTitle, activity.resumePosition)
            }
        }
    }
}
