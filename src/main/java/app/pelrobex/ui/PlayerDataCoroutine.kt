/*
 * Fetches player data in the background, then applies it on the caller's context only if the data
 * still fits the player.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the player data for [item] on [Dispatchers.IO] and applies it, unless nothing came back,
 * another item became active meanwhile, or a start position is already set.
 */
suspend fun loadPlayerData(activity: PlayerActivity, item: StreamCtx) {
    val json = withContext(Dispatchers.IO) {
        fetchResume(activity, item)
    } ?: return
    // The identity check drops data for an item that a newer item has since replaced; a
    // startPosition below zero means no position has been set yet.
    if (activity.currentItem === item && activity.startPosition < 0L) {
        PlayerActivity.applyPlayerData(activity, json)
    }
}

/** The coroutine block that Java callers hand to launch: `new PlayerDataCoroutine(..., null)`. */
class PlayerDataCoroutine(private val activity: PlayerActivity, private val item: StreamCtx, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadPlayerData(activity, item)
}
