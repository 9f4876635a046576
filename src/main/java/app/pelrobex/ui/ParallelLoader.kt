/*
 * Runs a movie lookup job and a people search for the same query concurrently, and returns both
 * results in a Triple (movies, no shows, people) once each has finished.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ParallelLoader(private val query: String) {
    suspend fun load(): Triple<List<Title>, List<Title>, List<PersonHit>> = coroutineScope {
        val lookupDeferred = async { LoadMovieJob(query).execute() }
        val peopleDeferred = async { JsonUtils.findPeople(query) }
        Triple(lookupDeferred.await(), emptyList(), peopleDeferred.await())
    }
}
