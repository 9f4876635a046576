/*
 * Fetches pages 1 through maxPages of a listing in parallel and merges them into one list with no
 * repeated titles. If the genre name maps to an id in the genre table for mediaType, it is folded
 * into the path before any page is requested.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class DiscoverPagesLoader(
    private val maxPages: Int,
    private val defaultPath: String,
    private val genre: String?,
    private val mediaType: String
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Title> {
        var path = defaultPath
        if (genre != null) {
            val id = (if (mediaType == "tv") StreamApi.tvGenres
            else StreamApi.movieGenres)[genre]
            if (id != null) {
                // A trending path is replaced by a popularity-sorted discover query; an existing
                // with_genres value gets the id appended after a comma (with_genres=12 becomes
                // with_genres=12,28); otherwise the parameter is added with ? or &. An unknown
                // genre leaves the path unchanged.
                path =
                    if (path.startsWith("trending/"))
                        "discover/" + mediaType +
                                "?sort_by=popularity.desc&vote_count.gte=40&with_genres=" + id
                    else if (path.contains("with_genres=")) path.replace(
                        Regex("with_genres=([^&]*)")
                    ) {
                        "with_genres=" + it.groupValues[1] +
                                "," + id
                    }
                    else path + (if (path.contains("?")) "&" else "?") +
                            "with_genres=" + id
            }
        }
        // The separator is chosen after the genre edit, because that edit may have added a query
        // string.
        val sep = if (path.contains("?")) "&" else "?"
        val pages = (1..maxPages).map { page ->
            scope.async { TmdbPageFetch(path, sep, page, mediaType)() }
        }
        val items = mutableListOf<Title>()
        // Awaiting in page order keeps page 1 items first, and distinctBy keeps the first
        // occurrence of each titleId; a failed page rethrows here, and a maxPages below 1 gives an
        // empty list.
        for (d in pages) {
            items.addAll(d.await())
        }
        return items.distinctBy { it.titleId }
    }
}
