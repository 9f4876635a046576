/*
 * Finds the TMDB id for an IMDb id, then fetches that title's TMDB recommendations. A failed
 * lookup or no match gives an empty list.
 */
package app.pelrobex.ui

/** TMDB recommendations for a given imdbId/type. */
suspend fun loadTmdbRecommendations(imdbId: String, tmdbType: String): List<org.json.JSONObject> {
    val findUrl = "https://api.themoviedb.org/3/find/$imdbId?api_key=YOUR_TMDB_API_KEY&external_source=imdb_id"
    val findRoot = ResponseCache.load(findUrl)
        ?: return emptyList()
    // TV lookups read "tv_results". Any other type reads "movie_results".
    val results = findRoot.optJSONArray(if (tmdbType == "tv") "tv_results" else "movie_results")
    // Only the first match is used.
    val tmdbId = results?.optJSONObject(0)?.optInt("id") ?: return emptyList()
    val recUrl = "https://api.themoviedb.org/3/$tmdbType/$tmdbId/recommendations?api_key=YOUR_TMDB_API_KEY"
    val recRoot = ResponseCache.load(recUrl)
    return JsonUtils.parseList(recRoot, "results")
}
