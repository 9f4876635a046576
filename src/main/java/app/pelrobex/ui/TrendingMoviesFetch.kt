/*
 * Loads the daily trending movie list through Repository.fetchTitles.
 */
package app.pelrobex.ui

internal suspend fun trendingMoviesFetch() =
    Repository.fetchTitles("movie", "trending/movie/day")

/** The block form for async(block = TrendingMoviesFetch(2, null)); arity and completion are the launch form's. */
class TrendingMoviesFetch(private val arity: Int, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> List<Title> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<Title> = trendingMoviesFetch()
}
