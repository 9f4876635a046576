/*
 * The home feed's two first lists. Each reads the "For You" catalog of its type from the saved
 * add-ons (<addon>/manifest.json catalogs[] whose name contains "for you", the manifests loaded
 * together through StreamFetcher, then
 * <addon>/catalog/<type>/<id>.json metas[]), the first add-on with titles winning; with none it
 * reads TMDB's daily trending list of the kind, or for movies with a region TMDB's popular movies
 * there.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

private suspend fun forYouOrTrending(type: String, region: String?, addons: List<Addon>): List<MediaMeta> {
    // The add-ons' manifests load side by side, in add-on order (StreamFetcher).
    val manifests = coroutineScope { fetchStreamFeeds(addons) }
    for ((addon, manifest) in manifests) {
        val base = addon.url.trimEnd('/')
        val cat = ResultParser.toObjectList(manifest?.optJSONArray("catalogs"))
            .firstOrNull { it.optString("type") == type && it.optString("name").contains("for you", ignoreCase = true) } ?: continue
        val metas = ResultParser.toObjectList(ResponseCache.load("$base/catalog/$type/${cat.optString("id")}.json")?.optJSONArray("metas"))
            .filter { it.optString("id").isNotBlank() }.map { JsonUtils.parseMeta(it, type) }
        if (metas.isNotEmpty()) return metas
    }
    val tt = TmdbClient.tmdbType(type)
    return TmdbClient.fetchTrending(tt, if (tt == "movie" && !region.isNullOrBlank()) "movie/popular?region=$region" else "trending/$tt/day")
}

class TrendingMoviesRequest(private val region: String?, private val addons: List<Addon>) : suspend (CoroutineScope) -> List<MediaMeta> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaMeta> = forYouOrTrending("movie", region, addons)
}

class TrendingTvRequest(private val region: String?, private val addons: List<Addon>) : suspend (CoroutineScope) -> List<MediaMeta> {
    override suspend fun invoke(scope: CoroutineScope): List<MediaMeta> = forYouOrTrending("series", region, addons)
}
