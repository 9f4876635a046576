/*
 * Fetches movie items for ids; an empty list returns without fetching.
 */
package app.pelrobex.ui

suspend fun fetchMovieList(ids: List<String>): List<Title> {
    if (ids.isEmpty()) return emptyList()
    return JsonUtils.fetchItems("movie", ids)
}
