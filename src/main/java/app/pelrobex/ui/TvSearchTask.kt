/*
 * Searches TV titles through the response cache, parses the results array and wraps the items as
 * results of kind tv.
 */
package app.pelrobex.ui

internal suspend fun searchTv(query: String): TmdbSearchResults {
    val json = ResponseCache.load(
        "https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&query=${java.net.URLEncoder.encode(query, "UTF-8")}"
    )
    val items = ResultParser.parseResults(JsonUtils.getJsonArray(json, "results"))
    return JsonUtils.buildResults("tv", items)
}
