/*
 * Builds a Title from one JSON result: null when the id resolves to nothing or the name is blank;
 * tv reads name, others title.
 */
package app.pelrobex.ui

import org.json.JSONObject

internal suspend fun tmdbDetailCoroutine(type: String, item: JSONObject): Title? {
    val id = item.optInt("id"); val imdb = JsonUtils.resolveTitleId(type, id) ?: return null
    val poster = item.optString("poster_path").ifBlank { null }?.let { "https://image.tmdb.org/t/p/w342$it" }; val name = item.optString(if (type == "tv") "name" else "title")
    return if (name.isBlank()) null else Title(imdb, if (type == "tv") "series" else "movie", name, poster, item.optString("overview").ifBlank { null })
}

/** The same Title as a grid card, for mapAsync's async { TmdbDetailCoroutine(type, item) }. */
internal suspend fun TmdbDetailCoroutine(type: String, item: JSONObject): MediaItem3? =
    tmdbDetailCoroutine(type, item)?.let { MediaItem3(it.titleId, it.mediaType, it.title, it.poster, it.description) }
