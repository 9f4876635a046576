/*
 * Builds the media list for the current genre entry and tab, then passes the first page to the
 * adapter. A FORYOU entry draws on saved profile items, and other entries pick a fetch by year,
 * ids, api and discoverUrl. Most paths pass results through applyFilters, and all of them then
 * pass the optional watched filter before allMeta and rendered are set.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.TextView
import app.pelrobex.MainActivity

// Adds a keyword exclusion to discover queries unless they already filter on Japanese origin.
private fun hideJapanIfNeeded(url: String?): String? {
    if (url == null) return null
    // Only discover/ URLs change; null and other URLs pass through unchanged.
    if (url.startsWith("discover/") && !url.contains("with_origin_country=JP")) {
        return url + "&without_keywords=210024"
    }
    return url
}

internal suspend fun MainActivity.loadMediaList(status: TextView) {
    // coerceAtMost keeps an out-of-range index on the last entry, so currentProfile 7 with five
    // entries picks index 4.
    val g = genreEntries[currentProfile.coerceAtMost(genreEntries.lastIndex)]
    val tt = if (tab == "series") "tv" else "movie"
    var items: List<MediaItem3> = if (g.id == "FORYOU") {
        val onProfile = (RendererPrefs.favorites(this) + RendererPrefs.watchlist(this) + RendererPrefs.history(this))
            .filter { (it.type == "series") == (tab == "series") }
        // Seeds come only from saved items of the tab's kind; with none, the weekly trending list
        // is used.
        val seed = onProfile.map { it.id }.distinct()
        if (seed.isEmpty()) Repository.fetchList(tt, "trending/$tt/week", region) else Repository.fetchRecommendations(tt, seed)
    } else {
        val api = g.api
        val discoverUrl = g.discoverUrl
        if (year != null) {
            // The merged path needs both URLs and a discover api, and each side gets its own year
            // parameter name.
            if (discoverUrl != null && api != null && api.startsWith("discover/")) {
                val urlMovie = hideJapanIfNeeded(api)!! + "&primary_release_year=" + year
                val urlTv = hideJapanIfNeeded(discoverUrl)!! + "&first_air_date_year=" + year
                applyFilters(Repository.fetchMerged(urlMovie, region, urlTv, 6))
            } else {
                val dateField = if (tt == "tv") "first_air_date_year=$year" else "primary_release_year=$year"
                val disc = api?.takeIf { it.startsWith("discover/") }
                    ?: "discover/$tt?sort_by=popularity.desc&vote_count.gte=40"
                val url = hideJapanIfNeeded(disc)!!
                // The year joins with & when the URL already has a query, otherwise with ?.
                applyFilters(Repository.fetchPaged(tt, url + (if (url.contains("?")) "&" else "?") + dateField, region))
            }
        } else {
            val ids = g.ids
            if (ids != null) {
                // Fixed id lists skip applyFilters, as the FORYOU branch does.
                Repository.fetchByIds(ids)
            } else if (api != null && discoverUrl != null) {
                applyFilters(Repository.fetchMerged(hideJapanIfNeeded(api)!!, region, hideJapanIfNeeded(discoverUrl)!!, 6))
            } else if (api != null) {
                applyFilters(Repository.fetchPaged(g.kind, hideJapanIfNeeded(api)!!, region))
            } else {
                applyFilters(Repository.fetchProfileList(tab, region ?: g.region, g.id, 5))
            }
        }
    }
    if (RendererPrefs.hideWatched(this)) items = items.filter { !RendererPrefs.isCompleted(this, it.id) }
    if (items.isEmpty()) { status.text = "Nothing here."; status.visibility = View.VISIBLE; return }
    status.visibility = View.GONE
    allMeta = items
    // On TV, 35 items give rendered = 20; elsewhere every item renders at once.
    rendered = if (isTvMode()) minOf(20, allMeta.size) else allMeta.size
    val page = allMeta.take(rendered)
    adapter.updateRows(page, posterSizes(page))
}
