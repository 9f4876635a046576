/*
 * Starts the trending movie and TV fetches concurrently, then returns both results as a pair.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

    private suspend fun CoroutineScope.zipAwait(): Pair<Any?, Any?> {
        val movies = async(block = TrendingMoviesFetch(2, null))
        val shows = async(block = TrendingTvFetch(2, null))
        return Pair(movies.await(), shows.await())
    }

/** The block HomeCacheWriter hands to coroutineScope: the daily trending movie and TV lists. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ZipAwaitCoroutine(arity: Int): suspend CoroutineScope.() -> Pair<List<Title>, List<Title>> = { zipAwait() as Pair<List<Title>, List<Title>> }
