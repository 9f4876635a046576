/*
 * Loads one season through ResponseCache and turns each episode object into an Episode, skipping
 * entries with no episode number. The air date decides both a display label and a released flag,
 * and uses offsetMillis when it is nonzero.
 */
package app.pelrobex.ui

import java.text.SimpleDateFormat
import java.util.Date

class EpisodeFetcher(
  private val showId: Int,
  private val seasonNumber: Int,
  private val airDateParser: SimpleDateFormat,
  private val offsetMillis: Long,
  private val timeFormat: SimpleDateFormat,
  private val showKey: String
) {
  suspend fun fetch(): List<Episode> {
    val url = "https://api.themoviedb.org/3/tv/$showId/season/$seasonNumber?api_key=YOUR_TMDB_API_KEY"
    // A missing response gives an empty list, not an error.
    val season = ResponseCache.load(url) ?: return emptyList()
    val episodes = JsonUtils.getArray(season, "episodes")

    return episodes
      .mapNotNull { episode ->
        val episodeNumber = episode.optInt("episode_number", -1)
        if (episodeNumber < 0) return@mapNotNull null

        val airDate = episode.optString("air_date")
        var airLabel: String? = null
        var released = true
        // Only a 10-character date is parsed; any other value keeps released true and leaves no
        // label.
        if (airDate.length == 10) {
          val parsed = try {
            airDateParser.parse(airDate)
          } catch (_: Exception) {
            null
          }
          if (parsed != null) {
            released = false
            try {
              var shown: Date = parsed
              // With an offset the shifted air time is shown; otherwise the plain date is shown
              // and the episode counts as released 29 hours after it.
              if (offsetMillis != 0L) {
                // The shifted time is 4 hours after the parsed instant plus the offset; with a
                // 2-hour offset that is 6 hours after it.
                val adjusted = offsetMillis + (parsed.time + 4 * 3_600_000L)
                released = adjusted <= System.currentTimeMillis()
                shown = Date(adjusted)
              } else {
                released = parsed.time + 29L * 3_600_000L <= System.currentTimeMillis()
              }
              airLabel = timeFormat.format(shown)
            } catch (_: Exception) {
              airLabel = null
            }
          }
        }

        val stillPath = episode.optString("still_path")
        // The id joins showKey, season and episode with colons, as in key:2:5; a blank still path
        // gives no image URL.
        Episode(
          "$showKey:$seasonNumber:$episodeNumber",
          seasonNumber,
          episodeNumber,
          episode.optString("name"),
          if (stillPath.isBlank()) null else "https://image.tmdb.org/t/p/w500$stillPath",
          episode.optString("overview"),
          airLabel,
          released,
          airDate.ifBlank { null }
        )
      }
  }
}
