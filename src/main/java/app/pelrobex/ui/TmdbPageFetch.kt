/*
 * One page of a TMDB list path (discover, trending, popular, ...) as Titles: path, then sep
 * ("?" or "&"), the key and the page number.
 */
package app.pelrobex.ui

class TmdbPageFetch(
    private val path: String,
    private val sep: String,
    private val page: Int,
    private val mediaType: String,
) {
    suspend operator fun invoke(): List<Title> {
        val json = ResponseCache.load(TmdbClient.API + path + sep + "api_key=" + TmdbClient.KEY + "&page=" + page)
        return TmdbClient.titles(mediaType, TmdbClient.results(json))
    }
}
