/*
 * Gives callers one suspend call that returns movies, shows and people in that Triple order;
 * because coroutineScope is used, one failing search cancels the others.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Runs the movie, show and people searches for [query] in parallel. */
suspend fun searchAll(query: String) = coroutineScope {
    val movies = async { fetchMovieResults(query) }
    val series = async { fetchShowResults(query) }
    val people = async { fetchPeopleResults(query) }
    Triple(movies.await(), series.await(), people.await())
}
