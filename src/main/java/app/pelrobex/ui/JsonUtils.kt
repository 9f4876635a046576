/*
 * Meta and list reads shared by the details, search and catalog loaders. Metas come from Cinemeta
 * (https://v3-cinemeta.strem.io/meta/<type>/<id>.json, field meta) with TMDB's /find as the
 * fallback; every meta read is kept in memory by "<type>:<id>" for find and findMeta. Lists come
 * from TMDB paths (results[]) through DiscoverPagesLoader, with a Cinemeta genre name folded in
 * as TMDB's with_genres, and
 * "For You" ranks the TMDB recommendations of up to eight seed titles. The array helpers read
 * org.json arrays as lists.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A Cinemeta meta object that also reads its id, type, name and poster as properties. */
class MetaJson(meta: JSONObject) : JSONObject(meta.toString()) {
    val id: String get() = optString("id")
    val type: String get() = optString("type")
    val name: String get() = optString("name")
    val poster: String? get() = optString("poster").takeIf { it.isNotBlank() && it != "null" }
}

object JsonUtils {
    const val CINEMETA = "https://v3-cinemeta.strem.io"
    private const val HOURS_6 = 6 * 60 * 60 * 1000L
    private val cache = HashMap<String, Pair<JSONObject, MediaMeta>>()

    /** Cinemeta's genre names, as the genre pickers list them. */
    @JvmField
    val movieGenres: List<String> = listOf("Action", "Adventure", "Animation", "Biography", "Comedy", "Crime",
        "Documentary", "Drama", "Family", "Fantasy", "History", "Horror", "Mystery", "Romance", "Sci-Fi", "Sport",
        "Thriller", "War", "Western")

    @JvmField
    val seriesGenres: List<String> = listOf("Action", "Adventure", "Animation", "Biography", "Comedy", "Crime",
        "Documentary", "Drama", "Family", "Fantasy", "Game-Show", "History", "Horror", "Mystery", "Reality-TV",
        "Romance", "Sci-Fi", "Sport", "Talk-Show", "Thriller", "War", "Western")

    // ── arrays ──────────────────────────────────────────────────────────────────────────────────
    fun optArray(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)

    fun getJsonArray(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)

    fun getArray(json: JSONObject?, key: String): List<JSONObject> = ResultParser.toObjectList(json?.optJSONArray(key))

    private fun str(o: JSONObject, key: String) = o.optString(key).takeIf { it.isNotBlank() && it != "null" }

    private fun strings(o: JSONObject, key: String): List<String> =
        o.optJSONArray(key)?.let { a -> (0 until a.length()).mapNotNull { a.optString(it).takeIf { s -> s.isNotBlank() } } } ?: emptyList()

    // ── metas ───────────────────────────────────────────────────────────────────────────────────
    /** A Stremio meta object as MediaMeta; videos become Episodes ordered by season and number. */
    fun parseMeta(m: JSONObject, type: String = m.optString("type"), id: String = m.optString("id")): MediaMeta {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val metaId = str(m, "id") ?: id
        val videos = ResultParser.toObjectList(m.optJSONArray("videos")).mapNotNull { v ->
            val season = v.optInt("season", -1)
            val number = v.optInt("episode", v.optInt("number", -1))
            if (season < 0 || number < 0) return@mapNotNull null
            val released = str(v, "released")?.take(10)
            Episode(str(v, "id") ?: "$metaId:$season:$number", season, number,
                str(v, "name") ?: v.optString("title"), str(v, "thumbnail"),
                str(v, "overview") ?: v.optString("description"), released, released == null || released <= today, released)
        }.sortedWith(compareBy({ it.season }, { it.episode }))
        val trailer = m.optJSONArray("trailers")?.optJSONObject(0)?.let { str(it, "source") }
            ?: m.optJSONArray("trailerStreams")?.optJSONObject(0)?.let { str(it, "ytId") }
        return MediaMeta(metaId, str(m, "type") ?: type, m.optString("name"),
            year = str(m, "year") ?: str(m, "releaseInfo") ?: "", runtime = str(m, "runtime") ?: "",
            imdbRating = str(m, "imdbRating") ?: "", genres = strings(m, "genres").ifEmpty { strings(m, "genre") },
            cast = strings(m, "cast"), director = strings(m, "director"), description = str(m, "description") ?: "",
            poster = str(m, "poster"), background = str(m, "background"), logo = str(m, "logo"),
            trailerYoutubeId = trailer, videos = videos)
    }

    /** Cinemeta's meta object for type and id, remembered for find and findMeta. */
    suspend fun fetch(type: String?, id: String?): JSONObject? {
        if (type.isNullOrBlank() || id.isNullOrBlank()) return null
        val m = ResponseCache.load("$CINEMETA/meta/$type/$id.json", HOURS_6)?.optJSONObject("meta") ?: return null
        val meta = parseMeta(m, type, id)
        synchronized(cache) { cache["$type:$id"] = m to meta }
        return m
    }

    /** The meta JSON already read for type and id, without a request. */
    @JvmStatic
    fun find(type: String, id: String): JSONObject? = synchronized(cache) { cache["$type:$id"]?.first }

    /** The MediaMeta already read for type and id, without a request. */
    @JvmStatic
    fun findMeta(type: String, id: String): MediaMeta? = synchronized(cache) { cache["$type:$id"]?.second }

    suspend fun lookup(type: String, id: String): MetaJson? = fetch(type, id)?.let { MetaJson(it) }

    /** A title's MediaMeta: remembered, else Cinemeta, else TMDB's /find record for an IMDb id. */
    suspend fun fetchMeta(type: String, id: String): MediaMeta? {
        findMeta(type, id)?.let { return it }
        if (fetch(type, id) != null) return findMeta(type, id)
        return if (id.startsWith("tt")) TmdbClient.fetchByIds(type, listOf(id)).firstOrNull() else null
    }

    /** Metas for the sake of the cache: every id of type read in parallel, in input order. */
    suspend fun sync(type: String?, ids: List<String>?): List<MediaMeta> = coroutineScope {
        if (type == null || ids == null) return@coroutineScope emptyList()
        ids.distinct().map { async { fetchMeta(type, it) } }.awaitAll().filterNotNull()
    }

    /** Titles for ids of a TMDB kind ("movie" or "tv"), read as metas in parallel. */
    suspend fun fetchItems(type: String, ids: List<String>): List<Title> = coroutineScope {
        val t = if (TmdbClient.tmdbType(type) == "tv") "series" else "movie"
        ids.map { async { fetchMeta(t, it) } }.awaitAll().filterNotNull()
            .map { Title(it.id, it.type, it.name, it.poster, it.description.ifBlank { null }) }
    }

    // ── plain reads ─────────────────────────────────────────────────────────────────────────────
    /** A TMDB v3 path (e.g. "movie/popular") through the cache. */
    suspend fun load(path: String): JSONObject? = ResponseCache.load(TmdbClient.url(path))

    suspend fun loadJson(url: String?): JSONObject? = url?.let { ResponseCache.load(it) }

    /** A configuration document (manifest, settings) kept for an hour. */
    suspend fun fetchConfig(url: String?): JSONObject? = url?.let { ResponseCache.load(it, 60 * 60 * 1000L) }

    // ── TMDB lists ──────────────────────────────────────────────────────────────────────────────
    /** The TMDB id of an IMDb id (tv first), for the player's episode lookups. */
    suspend fun lookupId(imdbId: String): Int? = TmdbClient.tmdbId(imdbId.substringBefore(":"), null)

    /** The IMDb id of a TMDB id of kind type ("tv" or "movie") from external_ids. */
    suspend fun resolveTitleId(type: String, id: Int): String? {
        if (id <= 0) return null
        val ext = ResponseCache.load(TmdbClient.url("${TmdbClient.tmdbType(type)}/$id/external_ids"), 24 * 60 * 60 * 1000L)
        return ext?.optString("imdb_id")?.takeIf { it.startsWith("tt") }
    }

    suspend fun saveItems(type: String, items: List<JSONObject>): List<Title> = TmdbClient.titles(type, items)

    fun parseList(json: JSONObject?, key: String): List<JSONObject> = TmdbClient.results(json, key)

    suspend fun metasFromResults(type: String, items: List<JSONObject>): List<MediaMeta> = coroutineScope {
        items.map { async { TmdbClient.meta(type, it) } }.awaitAll().filterNotNull()
    }

    suspend fun buildResults(type: String, items: List<JSONObject>): TmdbSearchResults = TmdbClient.titles(type, items)

    /** People matching a query (TMDB search/person): name, w185 photo and known-for department. */
    suspend fun findPeople(query: String): List<PersonHit> {
        val q = URLEncoder.encode(query.trim(), "UTF-8")
        return TmdbClient.results(ResponseCache.load(TmdbClient.url("search/person?query=$q"))).mapNotNull { p ->
            val name = p.optString("name").ifBlank { return@mapNotNull null }
            PersonHit(name, str(p, "profile_path")?.let { TmdbClient.IMG + "w185" + it }, p.optString("known_for_department"))
        }
    }

    /** Pages 1..pages of a TMDB list path with a Cinemeta genre name folded in as with_genres (DiscoverPagesLoader). */
    suspend fun fetchDiscover(pages: Int, type: String, endpoint: String, genre: String?): List<Title> =
        coroutineScope { DiscoverPagesLoader(pages, endpoint, genre, TmdbClient.tmdbType(type))(this) }

    suspend fun fetchDiscover(type: String, url: String, genre: String?): List<Title> = fetchDiscover(3, type, url, genre)

    suspend fun fetchPath(type: String, path: String, genre: String?): List<Title> = fetchDiscover(3, type, path, genre)

    suspend fun loadCatalogPage(pages: Int, type: String, path: String, genre: String?): List<Title> =
        fetchDiscover(pages, type, path, genre)

    /**
     * "For You" from up to eight seed IMDb ids: each seed's TMDB recommendations, ranked by how
     * many seeds recommend a title and then by vote_average, without the seeds themselves.
     */
    suspend fun fetchForYou(type: String, seeds: List<String>): List<Title> = mergeSearchResults(seeds, TmdbClient.tmdbType(type))

    suspend fun fetchProviders(id: String, type: String): StreamingOffers? = TmdbClient.fetchOffers(id, type)
}

/** A TMDB result JSON kept under its id unless one is there already (mergeSearchResults keeps the first seen). */
fun <K> MutableMap<K, JSONObject>.putIfAbsentJson(key: K, json: JSONObject) { putIfAbsent(key, json) }
