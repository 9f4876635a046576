/*
 * Loads the daily trending TV list through Repository.fetchTitles.
 */
package app.pelrobex.ui

internal suspend fun trendingTvFetch() = Repository.fetchTitles("tv", "trending/tv/day")

/** The block form for async(block = TrendingTvFetch(2, null)); arity and completion are the launch form's. */
class TrendingTvFetch(private val arity: Int, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> List<Title> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<Title> = trendingTvFetch()
}
