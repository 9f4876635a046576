/*
 * Loads a discover catalogue from the Stremio Cinemeta API, one concurrent request per page, and
 * merges the titles. If every page fails, the same query is sent to TMDB through
 * JsonUtils.fetchDiscover instead.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.loadDiscover(
    pages: Int,
    tmdbType: String,
    genre: String?,
    stremioSort: String,
): List<Title>? {
    // Every page's request is started before any is awaited, so the pages load in parallel.
    val stremioResults = (0 until pages).map { page ->
        async<List<Title>?> {
            val params = buildString {
                if (genre != null) append("genre=$genre&")
                if (page > 0) append("skip=${page * 100}")
            }
            // For example, genre "Drama" with page 0 gives "/genre=Drama", and with page 2 it
            // gives "/genre=Drama&skip=200". No genre and page 0 gives "".
            val path = when {
                genre != null && page == 0 -> "/genre=$genre"
                params.isNotBlank() -> "/$params"
                else -> ""
            }
            val url = "https://v3-cinemeta.strem.io/catalog/$tmdbType/$stremioSort$path.json"
            // A null page means the load failed. A page with no "metas" array is an empty success,
            // which keeps the TMDB fallback from running.
            val root = ResponseCache.load(url) ?: return@async null
            val metas = root.optJSONArray("metas") ?: return@async emptyList()
            (0 until metas.length()).map { i ->
                val m = metas.getJSONObject(i)
                Title(
                    m.optString("id"),
                    m.optString("type", "movie"),
                    m.optString("name"),
                    m.optString("poster").takeIf { it.isNotBlank() },
                    m.optString("description").takeIf { it.isNotBlank() },
                )
            }
        }
    }.map { it.await() }

    // One successful page, even an empty one, is enough to skip TMDB. Titles repeated across pages
    // keep only their first occurrence.
    if (stremioResults.any { it != null }) {
        return stremioResults.filterNotNull().flatMap { it }
            .distinctBy { it.titleId }
    }
    // Stremio failed — fall back to TMDB
    val tmdbCat = if (tmdbType == "series") "tv" else "movie"
    val endpoint = if (genre != null)
        "discover/$tmdbCat?sort_by=popularity.desc&vote_count.gte=40"
    else {
        // Only the "imdbRating" sort maps to top_rated. Every other sort uses popular.
        val ep = if (stremioSort == "imdbRating") "top_rated" else "popular"
        "$tmdbCat/$ep"
    }
    return JsonUtils.fetchDiscover(pages, tmdbCat, endpoint, genre)
}

/**
 * The block form of loadDiscover for coroutineScope(DiscoverLoader(...)): pages of the Cinemeta
 * catalog sort (top, imdbRating, ...) of type ("movie" or "series"), filtered to genre.
 */
class DiscoverLoader(
    private val pages: Int,
    private val type: String,
    private val genre: String?,
    private val sort: String,
) : suspend (CoroutineScope) -> List<Title> {
    override suspend fun invoke(scope: CoroutineScope): List<Title> = scope.loadDiscover(pages, type, genre, sort) ?: emptyList()
}
