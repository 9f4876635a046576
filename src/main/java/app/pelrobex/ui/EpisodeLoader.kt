/*
 * Fetches a show's episode list off the main thread, retrying on failure, then fills the player
 * title and episode panel. On success it stores showTitle and episodes, renders them and opens the
 * target's season. On failure it shows an error only while the panel is visible.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.PlayerActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PlayerActivity.loadEpisode(ep: PlaybackTarget) {
    var result: Pair<String, List<EpisodeInfo>>? = null
    // Up to three attempts, 1.5 s apart
    for (attempt in 1..3) {
        result = withContext(Dispatchers.IO) { fetchEpisodeList(ep) }
        if (result != null && result.second.isNotEmpty()) break
        // The delay also follows the third miss, so three failures wait 4.5 s before
        // episodesLoading clears.
        delay(1500)
    }
    episodesLoading = false
    if (result != null && result.second.isNotEmpty()) {
        showTitle = result.first
        episodes = result.second
        episodeStatus.visibility = View.GONE
        val current = episodes.firstOrNull { it.season == ep.season && it.episode == ep.episode }
        val builder = StringBuilder()
        builder.append(showTitle)
        // Season 2, episode 5 gives " S02E05"; Locale.US keeps the digits ASCII.
        builder.append(String.format(Locale.US, " S%02dE%02d", ep.season, ep.episode))
        if (!current?.name.isNullOrBlank()) {
            builder.append(" \u2014 ")
            builder.append(current!!.name)
        }
        titleText.text = builder.toString()
        renderEpisodes()
        showSeason(ep.season)
        return
    }
    if (episodePanel.visibility == View.VISIBLE) {
        episodeStatus.text = "Couldn't load the episode list \u2014 check internet, then reopen"
        episodeStatus.visibility = View.VISIBLE
    }
}
