/*
 * The episodes of a series that came out after the one the user reached: the series meta (its
 * videos) read through the repository, keeping aired episodes past season/episode.
 */
package app.pelrobex.ui

object StorageService {
    suspend fun getSeriesEpisodes(seriesId: String, season: Int, episode: Int): List<Episode> {
        val meta = Repository.loadMeta("series", seriesId.substringBefore(":")) ?: return emptyList()
        return meta.videos.filter { it.aired && it.season > 0 && (it.season > season || it.season == season && it.episode > episode) }
    }
}
