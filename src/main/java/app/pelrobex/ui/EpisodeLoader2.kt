/*
 * Resolves the chosen episode's stream off the main thread, then updates the player and starts
 * playback. Playback resumes from the position saved for that stream. If no stream is found, the
 * player shows a message and closes.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/** Resolve stream for a specific episode, build context, start playback. */
private suspend fun loadEpisode(
    episode: EpisodeInfo, ctx: StreamCtx, activity: PlayerActivity,
) {
    val stream = withContext(Dispatchers.IO) { resolveStream(episode, ctx, activity) }
    if (stream == null) {
        activity.showMessage("Couldn't get that episode — try again in a minute")
        activity.finishPlayer()
        return
    }

    activity.currentSource = stream.context
    // The last-played stream is recorded only when the context has a season.
    if (stream.context.season != null) {
        SyncStore.setLastStream(activity, stream.context.imdbId, stream.context.key())
    }

    activity.titleText.text = buildString {
        append(activity.title)
        // Season 1, episode 5 gives " S01E05". Locale.US keeps the digits in ASCII.
        append(" S%02dE%02d".format(Locale.US, episode.season, episode.episode))
        if (episode.name.isNotBlank()) append(" — ${episode.name}")
    }
    // Resume position is looked up by the same context key that was stored above.
    val resumeAt = ResumeStore.getResumePosition(activity, stream.context.key())
    activity.startPlayback(stream.url, resumeAt, stream.subtitles)
    activity.refreshUi()
    activity.setCurrentSeason(episode.season)
}
