/*
 * Turns a TMDB discover page into Titles: getList reads the results objects, parseDiscoverPage
 * resolves them (IMDb ids, name or title, w342 poster) for the page's kind ("tv" or "movie").
 */
package app.pelrobex.ui

import org.json.JSONObject

object TmdbParser {
    fun getList(json: JSONObject?, key: String): List<JSONObject> = TmdbClient.results(json, key)

    suspend fun parseDiscoverPage(endpoint: String, items: List<JSONObject>): List<Title> =
        TmdbClient.titles(endpoint.substringBefore("?").substringAfterLast("/"), items)
}
