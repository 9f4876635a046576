/*
 * The "series" search of the search screen: Cinemeta's series search and TMDB's people search for
 * the same query run at once, returned as (movies, shows, people) with no movies.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ParallelFetch(private val query: String) : suspend (CoroutineScope) -> Triple<List<Title>, List<Title>, List<PersonHit>> {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load(): Triple<List<Title>, List<Title>, List<PersonHit>> = coroutineScope {
        val shows = async { Repository.fetch("series", query) }
        val people = async { JsonUtils.findPeople(query) }
        Triple(emptyList(), shows.await(), people.await())
    }
}
