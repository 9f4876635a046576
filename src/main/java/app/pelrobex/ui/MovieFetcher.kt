/*
 * The movie half of a search, for scope.async(block = MovieFetcher(query)): Cinemeta's movie
 * search (catalog/movie/top/search=<query>.json) as Titles.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope

class MovieFetcher(private val query: String) : suspend (CoroutineScope) -> List<Title> {
    override suspend fun invoke(scope: CoroutineScope): List<Title> = Repository.fetch("movie", query)
}
