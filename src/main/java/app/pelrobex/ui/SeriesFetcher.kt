/*
 * Loads series metadata by id through the shared repository.
 */
package app.pelrobex.ui

private suspend fun fetchSeries(seriesId: String): MediaMeta? =
    Repository.loadMeta("series", seriesId)

/** The series half of a search, for scope.async(block = SeriesFetcher(query)): Cinemeta's series search. */
class SeriesFetcher(private val query: String) : suspend (kotlinx.coroutines.CoroutineScope) -> List<Title> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<Title> = Repository.fetch("series", query)
}
