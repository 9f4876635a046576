/*
 * The searches behind the search screen and the person page. Movies and shows of the search
 * across kinds come from TMDB's search/movie and search/tv (the Movies and Shows tabs read
 * Cinemeta's catalog search through LoadMovieJob and ParallelFetch), people from TMDB's
 * search/person, anime from TMDB's search/multi keeping Japanese animation (genre 16, language ja
 * or origin JP). A person's filmography is TMDB's person/<id>/combined_credits (cast and crew),
 * split into movies and shows and resolved to cards with their IMDb ids.
 */
package app.pelrobex.ui

import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

/** TMDB's search/movie (SearchMoviesCoroutine) for [query], as metas. */
@Suppress("UNCHECKED_CAST")
suspend fun fetchMovieResults(query: String): List<MediaMeta> =
    SearchMoviesCoroutine(query.trim()) as List<MediaMeta>

/** TMDB's search/tv (TvSearchTask) for [query]. */
suspend fun fetchShowResults(query: String): List<Title> = searchTv(query.trim())

suspend fun fetchPeopleResults(query: String): List<PersonHit> = JsonUtils.findPeople(query)

/** Anime titles for [query]: movies and series typed by TMDB's media_type ("movie" / "series"). */
suspend fun searchAnime(query: String): List<Title> {
    val q = URLEncoder.encode(query.trim(), "UTF-8")
    if (q.isEmpty()) return emptyList()
    val hits = TmdbClient.results(ResponseCache.load(TmdbClient.url("search/multi?query=$q"))).filter { o ->
        val genres = o.optJSONArray("genre_ids")
        val animated = genres != null && (0 until genres.length()).any { genres.optInt(it) == 16 }
        val countries = o.optJSONArray("origin_country")
        animated && (o.optString("original_language") == "ja" || (countries != null && (0 until countries.length()).any { countries.optString(it) == "JP" }))
    }
    return TmdbClient.titles("movie", hits)
}

/** Up to [count] TMDB credits of [type] ("movie" or "tv") as cards, resolved in parallel. */
class LoadMediaBatchTask(private val items: List<JSONObject>, private val count: Int, private val type: String) {
    suspend fun run(): List<MediaItem3> = coroutineScope { mapAsync(items.distinctBy { it.optInt("id") }, count, type) }
}

/** The movie credits among [items], as cards. */
class MovieListFilter(private val items: List<JSONObject>) {
    suspend fun run(): List<MediaItem3> =
        LoadMediaBatchTask(items.filter { it.optString("media_type") == "movie" }, 40, "movie").run()
}

/** The person TMDB finds first for [name], with movies and shows from their combined credits (most popular first); IOException when TMDB gives no answer. */
suspend fun loadPerson(name: String): Person? = coroutineScope {
    val q = URLEncoder.encode(name.trim(), "UTF-8")
    val found = ResponseCache.load(TmdbClient.url("search/person?query=$q")) ?: throw IOException("search/person: no answer")
    val person = TmdbClient.results(found).firstOrNull() ?: return@coroutineScope null
    val credits = ResponseCache.load(TmdbClient.url("person/${person.optInt("id")}/combined_credits"))
        ?: throw IOException("combined_credits: no answer")
    val all = (TmdbClient.results(credits, "cast") + TmdbClient.results(credits, "crew"))
        .sortedWith(SortComparator(0)) // most popular first
    with(LoadChannelGroupTask(person, name, all)) { run() }
}
