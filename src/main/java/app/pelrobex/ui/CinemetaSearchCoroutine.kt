/*
 * Queries the Cinemeta catalog search for a given type through the response cache.
 */
package app.pelrobex.ui

import org.json.JSONObject

suspend fun CinemetaSearchCoroutine(type: String, q: String): JSONObject? {
    val url = "https://v3-cinemeta.strem.io/catalog/$type/top/search=${q}.json"
    return ResponseCache.load(url)
}
