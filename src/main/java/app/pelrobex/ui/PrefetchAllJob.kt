/*
 * Starts a poster prefetch for every title at once and returns only after all of them have
 * finished filling postersMap.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Job to prefetch all items concurrently and wait for each of them.
 */
suspend fun prefetchAll(
    items: List<Title>,
    postersMap: HashMap<String, Any?>,
    activity: MainActivity
) {
    coroutineScope {
        // map launches every async before the first await, so the fetches overlap. If one fails,
        // the scope cancels the others and rethrows.
        items.map { async { prefetchPoster(postersMap, it, activity) } }.forEach { it.await() }
    }
}
