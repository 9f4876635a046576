/*
 * TMDB v3 reads (https://api.themoviedb.org/3/..., key YOUR_TMDB_API_KEY) through ResponseCache:
 * list pages (results[]) turned into Titles or MediaMetas with their IMDb ids (external_ids),
 * IMDb id to TMDB id through /find, and a title's where-to-watch offers (watch/providers:
 * flatrate, free, ads, rent, buy, link) for the device's region. Posters come from image.tmdb.org.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import java.util.Locale

object TmdbClient {
    const val API = "https://api.themoviedb.org/3/"
    const val KEY = "YOUR_TMDB_API_KEY"
    const val IMG = "https://image.tmdb.org/t/p/"
    private const val DAY = 24 * 60 * 60 * 1000L

    /** TMDB's kind for an app or TMDB type: "tv" for series and tv, else "movie". */
    fun tmdbType(type: String?) = if (type == "series" || type == "tv") "tv" else "movie"

    /** The full URL of a v3 path (with or without its own query), the key and any extra "&..." parameters. */
    fun url(path: String, extra: String = "") =
        API + path.removePrefix("/") + (if (path.contains("?")) "&" else "?") + "api_key=" + KEY + extra

    suspend fun page(path: String, page: Int = 1, extra: String = ""): JSONObject? =
        ResponseCache.load(url(path, "&page=$page$extra"))

    /** The objects of json's array under key (results by default); empty when either is missing. */
    fun results(json: JSONObject?, key: String = "results"): List<JSONObject> {
        val arr = json?.optJSONArray(key) ?: return emptyList()
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
    }

    /** A result's own media_type, else what its date field says, else the list's type; null for people. */
    fun typeOf(item: JSONObject, fallback: String): String? = when (item.optString("media_type")) {
        "tv" -> "tv"
        "movie" -> "movie"
        "" -> if (item.has("first_air_date")) "tv" else if (item.has("release_date")) "movie" else tmdbType(fallback)
        else -> null
    }

    /** Results as Titles, resolved in parallel; results without an IMDb id or name are dropped. */
    suspend fun titles(type: String, items: List<JSONObject>): List<Title> = coroutineScope {
        items.map { async { typeOf(it, type)?.let { t -> tmdbDetailCoroutine(t, it) } } }
            .awaitAll().filterNotNull().distinctBy { it.titleId }
    }

    /** Pages 1..pages of a list path (with [extra] parameters) loaded in parallel, merged in page order without repeats (DiscoverPagesLoader). */
    suspend fun pages(type: String, path: String, pages: Int, extra: String = ""): List<Title> = coroutineScope {
        val full = if (extra.isEmpty()) path else path + (if (path.contains("?")) "&" else "?") + extra.removePrefix("&")
        DiscoverPagesLoader(pages, full, null, type)(this)
    }

    /** The TMDB id of an IMDb id; the given type's results are read first (tv before movie when null). */
    suspend fun tmdbId(imdb: String, type: String?): Int? {
        val root = find(imdb) ?: return null
        val keys = if (type == null || tmdbType(type) == "tv") listOf("tv_results", "movie_results") else listOf("movie_results", "tv_results")
        return keys.firstNotNullOfOrNull { k -> root.optJSONArray(k)?.optJSONObject(0)?.optInt("id")?.takeIf { it > 0 } }
    }

    suspend fun find(imdb: String): JSONObject? =
        ResponseCache.load(url("find/$imdb", "&external_source=imdb_id"), DAY)

    /** A MediaMeta from one TMDB result; imdb is looked up through external_ids when not given. */
    suspend fun meta(type: String, item: JSONObject, imdb: String? = null): MediaMeta? {
        val t = typeOf(item, type) ?: return null
        val id = imdb ?: JsonUtils.resolveTitleId(t, item.optInt("id")) ?: return null
        val name = item.optString(if (t == "tv") "name" else "title").ifBlank { item.optString("name") }
        if (name.isBlank()) return null
        val vote = item.optDouble("vote_average", 0.0)
        return MediaMeta(
            id, if (t == "tv") "series" else "movie", name,
            year = item.optString(if (t == "tv") "first_air_date" else "release_date").take(4),
            imdbRating = if (vote > 0) String.format(Locale.US, "%.1f", vote) else "",
            description = item.optString("overview"),
            poster = item.optString("poster_path").ifBlank { null }?.let { IMG + "w342" + it },
            background = item.optString("backdrop_path").ifBlank { null }?.let { IMG + "w780" + it },
        )
    }

    /** MediaMetas for IMDb ids through /find, in input order; ids TMDB doesn't know are dropped. */
    suspend fun fetchByIds(type: String, ids: List<String>): List<MediaMeta> = coroutineScope {
        ids.map { id ->
            async {
                val root = find(id)
                val hit = listOf(if (tmdbType(type) == "tv") "tv_results" else "movie_results", "tv_results", "movie_results")
                    .firstNotNullOfOrNull { root?.optJSONArray(it)?.optJSONObject(0) }
                hit?.let { meta(type, it, id) }
            }
        }.awaitAll().filterNotNull()
    }

    /** One page of a TMDB list path (trending/movie/week, ...) as MediaMetas. */
    suspend fun fetchTrending(type: String, path: String): List<MediaMeta> = coroutineScope {
        results(page(path)).map { async { meta(type, it) } }.awaitAll().filterNotNull().distinctBy { it.id }
    }

    /**
     * Where to watch an IMDb (or plain TMDB) id in the device's region (US when TMDB has none):
     * subscription, free and ad-supported services as stream, then rent, buy and TMDB's link.
     */
    suspend fun fetchOffers(id: String, type: String): StreamingOffers? {
        val tmdb = (if (id.startsWith("tt")) tmdbId(id, type) else id.removePrefix("tmdb:").toIntOrNull()) ?: return null
        val all = ResponseCache.load(url("${tmdbType(type)}/$tmdb/watch/providers"), 6 * 60 * 60 * 1000L)
            ?.optJSONObject("results") ?: return null
        val region = all.optJSONObject(Locale.getDefault().country.ifBlank { "US" }) ?: all.optJSONObject("US")
            ?: return StreamingOffers(emptyList<String>(), emptyList<String>(), emptyList<String>(), null)
        fun names(vararg keys: String) = keys.flatMap { k -> results(region, k).map { it.optString("provider_name") } }
            .filter { it.isNotBlank() }.distinct()
        return StreamingOffers(names("flatrate", "free", "ads"), names("rent"), names("buy"), region.optString("link").ifBlank { null })
    }
}
