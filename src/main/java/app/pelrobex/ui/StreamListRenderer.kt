/*
 * Loads streams for a title from the stored add-ons and fills the container with exactly one
 * outcome. Checks run in a fixed order and the first match wins: an empty state, a device-limit
 * notice, a no-streams message, or one row per stream that starts playback when clicked. The
 * container is cleared and the status hidden before any branch, so old content never survives.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity

internal suspend fun MainActivity.renderStreamList(
    meta: MediaMeta,
    box: LinearLayout,
    status: TextView
) {
    val streams = StreamRepository.fetchStreamsWithRetry(SyncStore.loadAddons(this), meta.type, meta.id, deviceId())
    box.removeAllViews()
    status.visibility = View.GONE

    // A single expired stream shows the empty state even when other streams are usable.
    if (streams.any { it.expired }) {
        box.addView(emptyState()); return
    }
    if (!hasFreeStreamSlot()) {
        box.addView(emptyState()); return
    }

    val blocked = streams.firstOrNull { it.blocked }
    if (blocked != null) {
        status.visibility = View.VISIBLE
        status.text = "Too many devices are streaming on this account."
        showBlockedNotice(blocked)
        return
    }

    if (streams.isEmpty()) {
        status.visibility = View.VISIBLE
        status.text = "No streams found right now — try again shortly."
        return
    }

    streams.forEach { stream ->
        box.addView(streamRow(stream) { playStream(meta, stream) })
    }
    // When the container has no children, nothing receives focus.
    box.getChildAt(0)?.requestFocus()
}

/** The coroutine block DetailsPageBuilder launches for a movie's Streams section. */
class StreamListRenderer(
    private val activity: MainActivity, private val meta: MediaMeta, private val box: LinearLayout, private val status: TextView, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.renderStreamList(meta, box, status)
}
