/*
 * Looks up a series matching the query through JsonUtils.
 */
package app.pelrobex.ui

import org.json.JSONObject

class SeriesLookup(private val query: String) {
    suspend fun lookup(): JSONObject? = JsonUtils.lookup("series", query)
}
