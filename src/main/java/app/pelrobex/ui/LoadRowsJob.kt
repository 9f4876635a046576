/*
 * Produces the titles for one home row and chooses the source by the row's catalogId and its
 * optional fields. The two special catalogs read the user's accounts and saved lists from
 * SyncStore, while every other row loads from Repository. ready.join returns at once if that job
 * has already completed.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Job

/**
 * Job to load rows for a given row specification.
 */
suspend fun loadRows(
    attemptIndex: Int,
    ready: Job,
    row: Row,
    activity: MainActivity
): List<Title> {
    // From the sixth row on, wait for [ready] before loading
    if (attemptIndex >= 6) ready.join()
    
    // FORYOU and CKMEMBERS must match exactly. Any other id takes the generic path below.
    return when (row.catalogId) {
        "FORYOU" -> {
            val accounts = SyncStore.loadAddons(activity)
            val username = activity.currentUserName()
            val homeItems = StreamRepository.fetchHomeItems(username, accounts)
            
            // Titles from continue watching, watchlist and watched, split by type
            val continueWatching = SyncStore.loadContinueWatching(activity)
            val watchlist = SyncStore.loadWatchlist(activity)
            val watched = SyncStore.loadWatchedTitles(activity)
            val allItems = continueWatching + watchlist + watched
            
            // Anything not typed series counts as a movie. distinct drops titles that appear in
            // more than one list and keeps the order of first occurrence.
            val movieIds = allItems.filter { it.mediaType != "series" }.map { it.titleId }.distinct()
            val seriesIds = allItems.filter { it.mediaType == "series" }.map { it.titleId }.distinct()
            
            // Fall back to the user's own titles, then to trending movies
            homeItems.ifEmpty {
                // The chain stops at the first non-empty list: account home items first, then the
                // user's interleaved titles, then weekly trending movies.
                interleaveRows(movieIds, seriesIds).ifEmpty {
                    Repository.loadCatalog("movie", "trending/movie/week")
                }
            }
        }
        "CKMEMBERS" -> {
            val accounts = SyncStore.loadAddons(activity)
            val username = activity.currentUserName()
            StreamRepository.fetchMembersCatalog(username, accounts)
        }
        else -> {
            // Explicit ids take precedence over every catalog field.
            val directFetchIds = row.ids
            if (directFetchIds != null) {
                Repository.getTitlesByIds(directFetchIds)
            } else {
                val catalog = row.tmdb
                val seriesCatalog = row.tmdbTv
                // With both catalogs set, a mixed list is loaded. With only tmdb set, row.tmdbKind
                // is loaded with pages set to 8. With neither, a discover query runs on type and
                // genre. All three results pass through filterTitles, which the ids path does not
                // use.
                if (seriesCatalog != null && catalog != null) {
                    MainActivity.filterTitles(activity, Repository.loadMixedCatalog(catalog, seriesCatalog))
                } else if (catalog != null) {
                    MainActivity.filterTitles(activity, Repository.loadCatalog(row.tmdbKind, catalog, pages = 8))
                } else {
                    MainActivity.filterTitles(activity, Repository.discoverRow(row.type, row.genre, row.catalogId))
                }
            }
        }
    }
}
