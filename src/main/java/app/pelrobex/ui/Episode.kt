/*
 * One episode of a series: a video of a Stremio meta (id "<imdb>:<season>:<episode>") or a TMDB
 * season episode. released is the shown air date or time label, aired whether it is out yet,
 * airDate the raw date. Java reads description (the overview) and available (aired) as fields.
 */
package app.pelrobex.ui

data class Episode(
    @JvmField val id: String,
    @JvmField val season: Int,
    @JvmField val episode: Int,
    @JvmField val name: String,
    @JvmField val thumbnail: String? = null,
    @JvmField val overview: String = "",
    @JvmField val released: String? = null,
    @JvmField val aired: Boolean = true,
    @JvmField val airDate: String? = null,
) {
    @JvmField val description: String = overview
    @JvmField val available: Boolean = aired
}
