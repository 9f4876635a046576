/*
 * Runs a movie lookup job and a title search for the same query concurrently, and returns both
 * results in a Triple once each has finished.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ParallelLoader(private val query: String) {
    suspend fun load(): Triple<List<Title>, List<Title>, List<PersonHit>> = coroutineScope {
        val lookupDeferred = async { LoadMovieJob(query).execute() }
        val searchDeferred = async { JsonUtils.findTitle(query) }
        Triple(lookupDeferred.await(), emptyList(), searchDeferred.await())
    }
}
