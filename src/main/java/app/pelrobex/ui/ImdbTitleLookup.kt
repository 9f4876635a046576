/*
 * Turns an IMDb id into a Title by trying the catalog lookup first and falling back to a TMDb find
 * request.
 */
package app.pelrobex.ui

import org.json.JSONObject

/** Resolves one IMDb id to a Title, or null if unmatched. */
class ImdbTitleLookup(private val imdbId: String) {
    suspend fun run(): Title? {
        // Series is tried before movie, so an id known as both resolves as a series.
        val meta = JsonUtils.lookup("series", imdbId) ?: JsonUtils.lookup("movie", imdbId)
        if (meta != null) return Title(meta.id, meta.type, meta.name, meta.poster, null)

        // Fallback: TMDb /find maps the IMDb id to a name + poster.
        val find = "https://api.themoviedb.org/3/find/${imdbId}" +
            "?external_source=imdb_id&api_key=TMDB_API_KEY_PLACEHOLDER"
        val root = HttpClient.load(find) as JSONObject? ?: return null
        val m = root.optJSONArray("movie_results")?.optJSONObject(0)
        val t = root.optJSONArray("tv_results")?.optJSONObject(0)
        // A movie hit wins over a TV hit, and with neither the lookup yields null.
        val hit = m ?: t ?: return null
        val type = if (m != null) "movie" else "series"
        val name = hit.optString("title").ifBlank { hit.optString("name") }
        // A blank poster path gives a null poster rather than a half-built image address.
        val poster = hit.optString("poster_path").takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/w342$it" }
        return Title(imdbId, type, name, poster, null)
    }
}
