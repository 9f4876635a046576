/*
 * Starts one async child per item in the receiver scope, so all lookups run at once.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * Resolves at most [count] raw VOD [items] into [MediaItem3]s concurrently, awaiting them in order
 * and dropping the ones that resolve to null.
 */
suspend fun CoroutineScope.mapAsync(items: List<JSONObject>, count: Int, type: String): List<MediaItem3> {
    val jobs = items.take(count).map { obj -> async { TmdbDetailCoroutine(type, obj) } }
    // Awaiting in list order keeps the output order equal to the input order.
    return jobs.mapNotNull { it.await() }
}
