/*
 * Runs the movie and series fetchers for a query concurrently, then alternates their results one
 * by one, so movies [a, b, c] and series [x] give a, x, b, c.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

object ResultMerger {

    suspend fun merge(scope: CoroutineScope, query: String): List<Title> {
        val movieDeferred = scope.async(block = MovieFetcher(query))
        val seriesDeferred = scope.async(block = SeriesFetcher(query))
        val movies = movieDeferred.await()
        val series = seriesDeferred.await()
        val interleaved = ArrayList<Title>()
        for (i in 0 until maxOf(movies.size, series.size)) {
            movies.getOrNull(i)?.let { interleaved.add(it) }
            series.getOrNull(i)?.let { interleaved.add(it) }
        }
        val seen = HashSet<String>()
        // HashSet.add returns false on a repeated titleId, so only the first occurrence is kept.
        return interleaved.filter { seen.add(it.titleId) }
    }
}
