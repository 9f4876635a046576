/*
 * Loads a two-page list for a genre entry and returns an empty list if any Exception is thrown.
 * Unlike loadMediaList, it skips hideJapanIfNeeded and passes a null region to fetchMerged.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun loadRequestList(item: GenreEntry, activity: MainActivity): List<MediaItem3> = try {
    val ids = item.ids
    if (ids != null) {
        Repository.fetchByIds(ids)
    } else {
        val api = item.api
        val discoverUrl = item.discoverUrl
        activity.applyFilters(when {
            api != null && discoverUrl != null -> Repository.fetchMerged(api, null, discoverUrl, 2)
            api != null -> Repository.fetchList(item.kind, api, pages = 2)
            else -> Repository.fetchProfileList(item.type, item.region, item.id, 2)
        })
    }
} catch (_: Exception) { emptyList() }
