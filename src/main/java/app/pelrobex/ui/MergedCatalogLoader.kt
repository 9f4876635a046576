/*
 * Fetches one catalog page of movies and one of TV concurrently, then merges them into a single
 * list by alternating entries and keeping only the first title seen for each titleId.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class MergedCatalogLoader(private val host: String, private val token: String?, private val page: Int, private val category: String) : suspend (kotlinx.coroutines.CoroutineScope) -> List<Title> {
    /**
     * The order the home rows pass: page, the movie catalog URL, the genre filter (null for all)
     * and the TV catalog URL.
     */
    constructor(page: Int, host: String, token: String?, category: String) : this(host, token, page, category)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<Title> = load()

    suspend fun load(): List<Title> = coroutineScope {
        val movieDeferred = async { JsonUtils.loadCatalogPage(page, "movie", host, token) }
        val tvDeferred = async { JsonUtils.loadCatalogPage(page, "tv", category, token) }
        val movieList = movieDeferred.await()
        val tvList = tvDeferred.await()
        // Interleave movie and TV entries, then drop repeated ids
        val merged = ArrayList<Title>()
        // The loop runs to the longer list's size, and getOrNull skips whichever side has run out,
        // so movies [A,B,C] and TV [X] give A, X, B, C.
        val max = Math.max(movieList.size, tvList.size)
        for (index in 0 until max) {
            movieList.getOrNull(index)?.let { merged.add(it) }
            tvList.getOrNull(index)?.let { merged.add(it) }
        }
        val seenIds = HashSet<String>()
        val unique = ArrayList<Title>()
        for (title in merged) {
            if (seenIds.add(title.titleId)) {
                unique.add(title)
            }
        }
        unique
    }
}
