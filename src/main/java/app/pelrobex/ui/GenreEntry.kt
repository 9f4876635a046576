/*
 * One catalog entry of the category pages: a streaming-service profile of the catalog picker or a
 * row of a category tab. It has an id ("FORYOU" for recommendations, a watch-provider id, or the
 * Cinemeta catalog id such as "top"), a shown name, an item type ("movie" or "series"), the TMDB
 * kind ("movie" or "tv"), and where its titles come from: a TMDB api path (trending/...,
 * discover/...), a TV discover path merged with it, a fixed list of ids, else the profile's watch
 * region or the Cinemeta catalog filtered by genre. The tab rows call these label, tmdb, tmdbTv,
 * catalogId and tmdbType.
 */
package app.pelrobex.ui

data class GenreEntry(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val type: String = "movie",
    @JvmField val kind: String = if (type == "series") "tv" else "movie",
    @JvmField val api: String? = null,
    @JvmField val discoverUrl: String? = null,
    @JvmField val ids: List<String>? = null,
    @JvmField val region: String? = null,
    @JvmField val genre: String? = null,
) {
    val label: String get() = name
    val tmdb: String? get() = api
    val tmdbTv: String? get() = discoverUrl
    val catalogId: String get() = id
    val tmdbType: String get() = kind
}
