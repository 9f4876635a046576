/*
 * Searches movies by title and converts the results list into metas of type movie.
 */
package app.pelrobex.ui

import java.net.URLEncoder

suspend fun SearchMoviesCoroutine(query: String): Any? {
    val j = ResponseCache.load("https://api.themoviedb.org/3/search/movie?api_key=" + "YOUR_TMDB_API_KEY" + "&query=" + URLEncoder.encode(query, "UTF-8"))
    return JsonUtils.metasFromResults("movie", ResultParser.toObjectList(JsonUtils.optArray(j, "results")))
}
