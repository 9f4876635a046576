/*
 * A title's full metadata as the details page, the season tabs and the player launch read it: the
 * Stremio-style meta object (Cinemeta's meta/<type>/<id>.json or an add-on's meta: id, type, name,
 * year or releaseInfo, runtime, imdbRating, genres, cast, director, description, poster,
 * background, logo, trailers[0].source, videos[]) or a TMDB detail. Java reads the fields directly.
 * backdrop, rating, overview, episodes and trailer are the other names some pages use for them.
 * It is the CatalogItem whose sourceId is the trailer, for the details page's action buttons.
 */
package app.pelrobex.ui

open class MediaMeta(
    id: String,
    type: String,
    name: String,
    @JvmField val year: String = "",
    @JvmField val runtime: String = "",
    @JvmField val imdbRating: String = "",
    @JvmField val genres: List<String> = emptyList(),
    @JvmField val cast: List<String> = emptyList(),
    @JvmField val director: List<String> = emptyList(),
    @JvmField val description: String = "",
    poster: String? = null,
    @JvmField val background: String? = null,
    @JvmField val logo: String? = null,
    @JvmField val trailerYoutubeId: String? = null,
    @JvmField val videos: List<Episode> = emptyList(),
    /** Keywords or labels shown as chips on the details page (e.g. TMDB keywords). */
    @JvmField val tags: List<String> = emptyList(),
) : CatalogItem(id, type, name, poster, trailerYoutubeId) {
    val backdrop: String? get() = background
    val rating: String get() = imdbRating
    val overview: String get() = description
    val episodes: List<Episode> get() = videos
    val trailer: String? get() = trailerYoutubeId

    fun copy(
        id: String = this.id, type: String = this.type, name: String = this.name,
        year: String = this.year, runtime: String = this.runtime, imdbRating: String = this.imdbRating,
        genres: List<String> = this.genres, cast: List<String> = this.cast, director: List<String> = this.director,
        description: String = this.description, poster: String? = this.poster,
        background: String? = this.background, logo: String? = this.logo,
        trailerYoutubeId: String? = this.trailerYoutubeId, videos: List<Episode> = this.videos,
        tags: List<String> = this.tags,
    ) = MediaMeta(id, type, name, year, runtime, imdbRating, genres, cast, director, description, poster,
        background, logo, trailerYoutubeId, videos, tags)

    private fun fields(): List<Any?> = listOf(id, type, name, year, runtime, imdbRating, genres, cast, director,
        description, poster, background, logo, trailerYoutubeId, videos, tags)

    override fun equals(other: Any?) = this === other || other is MediaMeta && fields() == other.fields()
    override fun hashCode() = fields().hashCode()
    override fun toString() = "MediaMeta(id=$id, type=$type, name=$name, year=$year, videos=${videos.size})"
}
