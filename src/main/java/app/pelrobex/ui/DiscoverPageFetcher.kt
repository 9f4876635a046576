/*
 * Builds the discover query for one page, loads its JSON through the response cache and parses the
 * results array into titles.
 */
package app.pelrobex.ui

suspend fun fetchDiscoverPage(endpoint: String, sortKey: String, sortOrder: String, page: Int): List<Title> {
    val url = "https://api.themoviedb.org/3/discover/$endpoint?api_key=YOUR_TMDB_API_KEY&with_genres=16&with_origin_country=JP&sort_by=$sortKey$sortOrder&page=$page"
    return TmdbParser.parseDiscoverPage(endpoint, TmdbParser.getList(ResponseCache.load(url), "results"))
}
