/*
 * Searches movies by title and converts the results list into metas of type movie.
 */
package app.pelrobex.ui

suspend fun SearchMoviesCoroutine(query: String): Any? {
    val j = ResponseCache.load("https://api.themoviedb.org/3/search/movie?api_key=" + "YOUR_TMDB_API_KEY" + "&query=" + query)
    return JsonUtils.metasFromResults("movie", ResultParser.toObjectList(JsonUtils.optArray(j, "results")))
}
