/*
 * A live channel's reload after its stream failed (PlayerRunnable2 kind 0 launches it on the
 * player's scope): the channel's stream is looked up on the add-on again and played
 * (ChannelPlayerJob), if the player is still on that channel.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.CoroutineScope

class ChannelReloadTask(private val activity: PlayerActivity, private val channelId: String, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.retryPending = false
        if (activity.isFinishing || activity.currentChannelId != channelId) return
        ChannelPlayerJob(activity, channelId, activity.currentTitle, activity.logo ?: "").invoke()
    }
}
