/*
 * Loads movie details for the stored key through StreamApi.loadDetails each time it is invoked.
 */
package app.pelrobex.ui

import org.json.JSONObject

class MovieLoader(private val key: String) {
    suspend operator fun invoke(): JSONObject? = StreamApi.loadDetails("movie", key)
}
