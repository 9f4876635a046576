/*
 * Maps a fixed endpoint index to one Repository fetch and returns that call's list of titles, or
 * null if the call gives null. Indexes 0–9 and 12–15 load TV rows, while 10–11 and 16–22 load
 * movie rows. Any other index, including negatives, falls to the final movie discover query. Most
 * rows go through fetchCategory with a path and a page count. A few use fetchDiscover with a
 * count, a sort key and an optional filter suffix, and one uses fetchDiscoverPages.
 */
package app.pelrobex.ui

import kotlinx.coroutines.coroutineScope

// ─── Home Feed Loading ────────────────────────────────────────────────────────
// Loads one curated content row of movies or TV shows, picked by endpoint index.

class HomeFeedLoader2(
    private val endpointIndex: Int,
) {
    /**
     * Each branch is a single suspending call, so load returns only when that row's fetch
     * finishes. Because the index is set at construction, an instance always loads the same row.
     * For example, 3 passes pages = 2 with a newest-first TV discover path, while both 50 and -1
     * land in else.
     */
    suspend fun load(): List<Title>? = when (endpointIndex) {
        0 -> Repository.fetchCategory("tv", "trending/tv/week", pages = 3)
        1 -> Repository.fetchCategory("tv", "tv/popular", pages = 3)
        2 -> Repository.fetchCategory("tv", "tv/top_rated", pages = 3)
        3 -> Repository.fetchCategory("tv", "discover/tv?sort_by=first_air_date.desc&vote_count.gte=25", pages = 2)
        4 -> Repository.fetchCategory("tv", "discover/tv?with_genres=18&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        5 -> Repository.fetchCategory("tv", "discover/tv?with_genres=80&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        6 -> Repository.fetchCategory("tv", "discover/tv?with_genres=35&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        7 -> Repository.fetchCategory("tv", "discover/tv?with_genres=10764&sort_by=popularity.desc&vote_count.gte=50", pages = 2)
        // fetchDiscover takes a leading count (12 here, 8 for indexes 9 and 12) instead of pages.
        // Its extraFilters strings begin with '&', and null means no extra filter.
        8 -> Repository.fetchDiscover(12, "tv", "popularity.desc", extraFilters = null)
        9 -> Repository.fetchDiscover(8, "tv", "vote_average.desc", extraFilters = "&vote_count.gte=500")
        10 -> Repository.fetchCategory("movie", "trending/movie/week", pages = 3)
        11 -> Repository.fetchDiscover(12, "movie", "popularity.desc", extraFilters = null)
        12 -> Repository.fetchDiscover(8, "tv", "first_air_date.desc", extraFilters = "&vote_count.gte=25")
        // Only this branch wraps its call in coroutineScope, which waits for every child coroutine
        // started inside the block before returning the list.
        13 -> coroutineScope { Repository.fetchDiscoverPages(pages = 3, type = "tv", sortBy = "vote_count.desc", extraFilters = "&first_air_date.lte=2009-12-31") }
        14 -> Repository.fetchCategory("tv", "discover/tv?with_genres=16,10759&with_origin_country=JP&sort_by=popularity.desc&vote_count.gte=50", pages = 3)
        15 -> Repository.fetchCategory("tv", "discover/tv?with_genres=16,10749&with_origin_country=JP&sort_by=popularity.desc&vote_count.gte=25", pages = 3)
        16 -> Repository.fetchCategory("movie", "movie/popular", pages = 3)
        17 -> Repository.fetchCategory("movie", "movie/now_playing", pages = 2)
        18 -> Repository.fetchCategory("movie", "movie/top_rated", pages = 3)
        19 -> Repository.fetchCategory("movie", "discover/movie?sort_by=primary_release_date.desc&vote_count.gte=40", pages = 2)
        20 -> Repository.fetchCategory("movie", "discover/movie?with_genres=28&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        21 -> Repository.fetchCategory("movie", "discover/movie?with_genres=35&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        22 -> Repository.fetchCategory("movie", "discover/movie?with_genres=27&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
        else -> Repository.fetchCategory("movie", "discover/movie?with_genres=878&sort_by=popularity.desc&vote_count.gte=100", pages = 2)
    }
}
