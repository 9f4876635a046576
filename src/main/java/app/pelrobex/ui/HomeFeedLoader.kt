/*
 * Builds the home feed's movie and TV lists. Both trending requests run concurrently in the given
 * scope. Only when one of them comes back empty does the loader read the saved continue-watching,
 * watchlist and watched titles, fetch those ids, and then fall back to the weekly trending lists.
 * Each list falls back on its own, so a filled list is returned exactly as fetched.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

object HomeFeedLoader {

    suspend fun load(scope: CoroutineScope, activity: MainActivity): Pair<List<MediaMeta>, List<MediaMeta>> {
        val localAddons = SyncStore.loadAddons(activity)
        val region = activity.regionCode()

        // Both lists are fetched in parallel. If neither comes back empty, the saved
        // lists below are never read.
        val movieDeferred = scope.async(block = TrendingMoviesRequest(region, localAddons))
        val tvDeferred = scope.async(block = TrendingTvRequest(region, localAddons))
        var movieMetas: List<MediaMeta> = movieDeferred.await()
        var tvMetas: List<MediaMeta> = tvDeferred.await()
        if (movieMetas.isNotEmpty() && tvMetas.isNotEmpty()) {
            return Pair(movieMetas, tvMetas)
        }

        // Fallback: ids from the saved lists, then the weekly trending lists.
        val savedTitles = SyncStore.loadContinueWatching(activity) +
            SyncStore.loadWatchlist(activity) +
            SyncStore.loadWatchedTitles(activity)
        // Anything whose mediaType is not "series" counts as a movie, and distinct keeps the first
        // occurrence, so continue-watching order wins over watchlist and watched.
        val movieMetaIds = (savedTitles
            .filter { it.mediaType != "series" }
            .map { it.titleId }
            .distinct())
        val tvMetaIds = (savedTitles
            .filter { it.mediaType == "series" }
            .map { it.titleId }
            .distinct())

        var movieResult = movieMetas
        if (movieResult.isEmpty()) {
            movieResult = if (movieMetaIds.isNotEmpty()) TmdbClient.fetchByIds("movie", movieMetaIds)
            else emptyList()
        }
        // Reached when the fetch by ids returned nothing or when there were no saved movie ids at
        // all.
        if (movieResult.isEmpty()) {
            movieResult = TmdbClient.fetchTrending("movie", "trending/movie/week")
        }

        var tvResult = tvMetas
        if (tvResult.isNotEmpty()) {
            return Pair(movieResult, tvResult)
        }
        tvResult = if (tvMetaIds.isNotEmpty()) TmdbClient.fetchByIds("tv", tvMetaIds) else emptyList()
        if (tvResult.isEmpty()) {
            tvResult = TmdbClient.fetchTrending("tv", "trending/tv/week")
        }
        return Pair(movieResult, tvResult)
    }
}
