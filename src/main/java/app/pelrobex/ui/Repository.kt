/*
 * The content reads the home rows, category pages, discover grids, details pages and QR sign-in
 * call. TMDB list paths (trending/movie/day, tv/popular, discover/tv?..., pages of 20) become Titles
 * or grid cards (MediaItem3) with IMDb ids; a region adds TMDB's region, a profile list is the
 * titles of one streaming service (with_watch_providers) in a watch region. Metas come from
 * JsonUtils (Cinemeta, then TMDB); a series' episodes may come from the service's ckmeta. Plain
 * JSON reads and posts go through ResponseCache.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

object Repository {
    private fun tt(type: String?) = TmdbClient.tmdbType(type)

    /** A title as a grid card: Title is a MediaItem3, and the grids bind Titles. */
    private fun card(t: Title): MediaItem3 = t

    /** The TMDB kind a list path names: tv for "tv/...", ".../tv/..." and "discover/tv?...". */
    private fun kindOf(path: String) = if (Regex("(^|/)tv(/|\\?|$)").containsMatchIn(path)) "tv" else "movie"

    /** a and b taken in turns (a first), then the rest of the longer, each id once. */
    private fun <T> interleave(a: List<T>, b: List<T>, key: (T) -> String): List<T> {
        val out = ArrayList<T>()
        for (i in 0 until maxOf(a.size, b.size)) { a.getOrNull(i)?.let { out.add(it) }; b.getOrNull(i)?.let { out.add(it) } }
        val seen = HashSet<String>()
        return out.filter { seen.add(key(it)) }
    }

    // ── plain JSON ──────────────────────────────────────────────────────────────────────────────
    /** A cached JSON read; maxAgeMs defaults to ten minutes. */
    suspend fun load(url: String?, maxAgeMs: Long? = null): JSONObject? =
        url?.let { ResponseCache.load(it, maxAgeMs ?: 10 * 60 * 1000L) }

    /** An uncached GET, for polling. */
    suspend fun fetch(url: String): JSONObject? = ResponseCache.fetchRemote(url)

    suspend fun upload(url: String, body: JSONObject): JSONObject? = ResponseCache.upload(url, body)

    /** Cinemeta's search of type ("movie" or "series") for query, as Titles. */
    suspend fun fetch(type: String, query: String): List<Title> {
        val q = URLEncoder.encode(query.trim(), "UTF-8").replace("+", "%20")
        if (q.isEmpty()) return emptyList()
        val metas = ResultParser.toObjectList(
            CinemetaSearchCoroutine(type, q)?.optJSONArray("metas"))
        return metas.mapNotNull { m ->
            val id = m.optString("id").ifBlank { return@mapNotNull null }
            Title(id, m.optString("type", type), m.optString("name"),
                m.optString("poster").ifBlank { null }, m.optString("description").ifBlank { null })
        }.distinctBy { it.titleId }
    }

    /** TMDB list JSON (results[]) as Titles. */
    suspend fun process(page: JSONObject?): List<Title> = TmdbClient.titles("movie", TmdbClient.results(page))

    /** Writes text to file through a sibling .tmp and a rename, so the file is never half written. */
    suspend fun runFileOperation(file: File?, text: String?): Boolean = withContext(Dispatchers.IO) {
        if (file == null || text == null) return@withContext false
        runCatching {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeText(text)
            tmp.renameTo(file) || run { file.writeText(text); tmp.delete(); true }
        }.getOrDefault(false)
    }

    // ── Titles ──────────────────────────────────────────────────────────────────────────────────
    suspend fun fetchCategory(type: String, path: String, pages: Int = 1): List<Title> = TmdbClient.pages(tt(type), path, pages)

    suspend fun fetchTitles(type: String, path: String): List<Title> = fetchCategory(type, path, 1)

    suspend fun loadCatalog(type: String, path: String, pages: Int = 3): List<Title> = fetchCategory(type, path, pages)

    /** A list path of either kind, its kind read from the path. */
    @JvmStatic
    suspend fun loadCategory(path: String?, pages: Int): List<Title> =
        if (path.isNullOrBlank()) emptyList() else fetchCategory(kindOf(path), path, pages.coerceAtLeast(1))

    /** A movie path and a TV path, three pages each, in turns. */
    suspend fun loadMixedCatalog(moviePath: String, tvPath: String): List<Title> = coroutineScope {
        val movies = async { loadCatalog("movie", moviePath) }
        val shows = async { loadCatalog("tv", tvPath) }
        interleave(movies.await(), shows.await()) { it.titleId }
    }

    /** Pages of TMDB's anime discover (Japanese animation) sorted by sortBy, plus extraFilters ("&..."). */
    suspend fun fetchDiscoverPages(pages: Int, type: String, sortBy: String, extraFilters: String?): List<Title> = try {
        coroutineScope { loadDiscoverPages(this, pages, tt(type), sortBy, extraFilters ?: "") }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // A page that fails to load gives no titles (fetchDiscoverPage); any other failure empties the row.
        emptyList()
    }

    suspend fun fetchDiscover(count: Int, type: String, sortBy: String, extraFilters: String?): List<Title> =
        fetchDiscoverPages(count, type, sortBy, extraFilters)

    /** A Cinemeta catalog (top, imdbRating, year, ...) of type, filtered to genre, two pages. */
    suspend fun discoverRow(type: String, genre: String?, catalogId: String): List<Title> =
        coroutineScope(DiscoverLoader(2, type, genre, catalogId))

    /** A feed: a catalog URL's metas, or a TMDB list path of kind media; filter is extra "&..." parameters. */
    suspend fun fetchFeeds(source: String, media: String, filter: String): List<Title> {
        if (!source.startsWith("http")) return TmdbClient.pages(tt(media), source, 2, filter)
        val url = if (filter.isBlank()) source else source.removeSuffix(".json") + "/" + filter.removePrefix("&") + ".json"
        return ResultParser.toObjectList(ResponseCache.load(url)?.optJSONArray("metas")).mapNotNull { m ->
            val id = m.optString("id").ifBlank { return@mapNotNull null }
            Title(id, m.optString("type", media), m.optString("name"), m.optString("poster").ifBlank { null }, m.optString("description").ifBlank { null })
        }
    }

    /** Titles for IMDb ids in input order: TMDB's /find, else Cinemeta's series or movie meta. */
    suspend fun getTitlesByIds(ids: List<*>): List<Title> = coroutineScope {
        ids.mapNotNull { it?.toString()?.takeIf { s -> s.isNotBlank() } }.map { id ->
            async {
                val root = TmdbClient.find(id)
                val movie = root?.optJSONArray("movie_results")?.optJSONObject(0)
                val hit = movie ?: root?.optJSONArray("tv_results")?.optJSONObject(0)
                if (hit != null) {
                    val name = hit.optString("title").ifBlank { hit.optString("name") }
                    Title(id, if (movie != null) "movie" else "series", name,
                        hit.optString("poster_path").ifBlank { null }?.let { TmdbClient.IMG + "w342" + it }, hit.optString("overview").ifBlank { null })
                } else (JsonUtils.lookup("series", id) ?: JsonUtils.lookup("movie", id))?.let {
                    Title(it.id, it.type, it.name, it.poster, it.optString("description").ifBlank { null })
                }
            }
        }.awaitAll().filterNotNull()
    }

    suspend fun getMovieSummaries(ids: List<String>): List<Title> = JsonUtils.fetchItems("movie", ids)

    suspend fun getTvSummaries(ids: List<String>): List<Title> = JsonUtils.fetchItems("tv", ids)

    // ── grid cards ──────────────────────────────────────────────────────────────────────────────
    suspend fun fetchList(type: String, path: String, region: String? = null, pages: Int = 3): List<MediaItem3> =
        TmdbClient.pages(tt(type), path, pages, if (region.isNullOrBlank()) "" else "&region=$region").map(::card)

    suspend fun fetchPaged(type: String, path: String, region: String?): List<MediaItem3> = fetchList(type, path, region, 5)

    /** A movie path and a TV path, pages each, in turns. */
    suspend fun fetchMerged(moviePath: String, region: String?, tvPath: String, pages: Int): List<MediaItem3> = coroutineScope {
        val movies = async { fetchList("movie", moviePath, region, pages) }
        val shows = async { fetchList("tv", tvPath, region, pages) }
        interleave(movies.await(), shows.await()) { it.id }
    }

    suspend fun fetchByIds(ids: List<String>): List<MediaItem3> = getTitlesByIds(ids).map(::card)

    /** The titles of streaming service id in the watch region (US by default), most popular first. */
    suspend fun fetchProfileList(type: String, region: String?, id: String, pages: Int): List<MediaItem3> =
        fetchList(type, "discover/${tt(type)}?with_watch_providers=$id&watch_region=${region?.ifBlank { null } ?: "US"}&sort_by=popularity.desc", null, pages)

    suspend fun fetchRecommendations(type: String, seeds: List<String>): List<MediaItem3> =
        JsonUtils.fetchForYou(tt(type), seeds).map(::card)

    // ── metas ───────────────────────────────────────────────────────────────────────────────────
    suspend fun fetchMeta(type: String, id: String): MediaMeta? = JsonUtils.fetchMeta(type, id)

    suspend fun getMeta(type: String, id: String): MediaMeta? = JsonUtils.fetchMeta(type, id)

    suspend fun loadMeta(type: String, id: String): MediaMeta? = JsonUtils.fetchMeta(type, id)

    /** The details page's meta; a series gets its episode list from loadSeries when that has one. */
    suspend fun loadDetails(type: String, id: String): MediaMeta? {
        val meta = JsonUtils.fetchMeta(type, id)
        if (type != "series" || (meta != null && meta.videos.isNotEmpty())) return meta
        return loadSeries(null, id)?.let { s -> meta?.copy(videos = s.videos) ?: s } ?: meta
    }

    /** A series meta with its videos: the service's ckmeta (when base is given), else Cinemeta. */
    suspend fun loadSeries(base: String?, imdb: String?): MediaMeta? {
        if (imdb.isNullOrBlank()) return null
        if (!base.isNullOrBlank()) {
            ResponseCache.load("${base.trimEnd('/')}/ckmeta/series/$imdb.json")?.optJSONObject("meta")
                ?.let { m -> JsonUtils.parseMeta(m, "series", imdb).takeIf { it.videos.isNotEmpty() }?.let { return it } }
        }
        return JsonUtils.fetch("series", imdb)?.let { JsonUtils.findMeta("series", imdb) }
    }
}
