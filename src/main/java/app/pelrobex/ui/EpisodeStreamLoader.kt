/*
 * Asks StreamRepository for streams using the saved addons and the active service base, and polls
 * again while an aired episode has no streams yet. It then either shows a status message or fills
 * the container with one row per stream. Each row carries a PlaybackTask for that stream, and
 * focus goes to the first row.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlinx.coroutines.delay

/**
 * Loads stream sources for one episode and renders them into [listContainer]. Retries up to ~3
 * minutes while the episode is still being prepared (e.g. just aired).
 */
class EpisodeStreamLoader(
    private val activity: MainActivity,
    private val item: BoardItem,
    private val episode: Episode,
    private val scrollView: HorizontalScrollView,
    private val statusText: TextView,
    private val listContainer: LinearLayout,
    private val sourceUrl: String,
    private val selection: Episode,
) {
    private suspend fun fetchStreams(): List<Stream> {
        val addons = SyncStore.loadAddons(activity)
        val activeServiceBase = activity.activeServiceBase()
        val streamType = item.type
        val streamId = episode.id
        return StreamRepository.fetchStreamsWithRetry(
            addons,
            streamType,
            streamId,
            activeServiceBase,
        )
    }

    suspend fun run() {
        var streams = fetchStreams()
        var attempts = 0
        // The loop retries at most 12 times, 15 s apart, so 180 s at most. It only runs for aired
        // episodes whose view is still attached.
        while (streams.isEmpty() &&
            episode.aired &&
            attempts < 12 &&
            scrollView.isAttachedToWindow
        ) {
            statusText.visibility = View.VISIBLE
            statusText.text = "Getting this episode ready — it'll appear here in a minute or two…"
            delay(15_000)
            // Returning here leaves the current views untouched, because the screen is gone.
            if (!scrollView.isAttachedToWindow) return
            streams = fetchStreams()
            attempts++
        }
        listContainer.removeAllViews()
        statusText.visibility = View.GONE
        // A blocked stream takes priority over listing, even when other streams are present.
        val blocked = streams.firstOrNull { it.blocked }
        if (blocked != null) {
            statusText.visibility = View.VISIBLE
            statusText.text = "Too many devices are streaming on this account."
            MainActivity.handleBlockedStream(activity, blocked)
            return
        }
        // The message depends on aired. An unaired episode never enters the retry loop, so it
        // reaches this point after a single fetch.
        if (streams.isEmpty()) {
            statusText.visibility = View.VISIBLE
            statusText.text =
                if (!episode.aired) {
                    "This episode hasn't aired yet."
                } else {
                    "Still getting this ready — check back in a minute."
                }
            return
        }
        var firstOption: View? = null
        for (stream in streams) {
            val streamRow =
                MainActivity.createStreamRow(
                    activity,
                    stream,
                    PlaybackTask(activity, item, episode, stream, sourceUrl, selection),
                )
            if (firstOption == null) firstOption = streamRow
            listContainer.addView(streamRow)
        }
        // Focus goes to the first added row, so D-pad navigation starts at the top stream. An
        // empty list never gets here.
        firstOption?.requestFocus()
    }
}
