/*
 * Fetches one title's poster and stores it in the shared map under the title's id.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

/**
 * Job to prefetch a poster image for a title.
 */
suspend fun prefetchPoster(
    postersMap: HashMap<String, Any?>,
    item: Title,
    activity: MainActivity
) {
    val poster = MainActivity.fetchPoster(activity, item.titleId)
    // A null result is stored too, and a later fetch for the same id overwrites the entry.
    postersMap[item.titleId] = poster
}
