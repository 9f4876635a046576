/*
 * Gathers per-series counts with the parallel loader and publishes the map through the shared
 * holder. It then refreshes the New episodes view when a count is positive or that section is
 * open.
 */
package app.pelrobex.ui

import android.widget.TextView
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/**
 * Runs the series loaders in parallel, stores the counts, then refreshes the section
 * when any count is positive or "New episodes" is the selected section.
 */
class NewEpisodesLoader(
    private val holder: Ref.ObjectRef<HashMap<String, Int>>,
    private val activity: MainActivity,
    private val badge: TextView,
    private val row: GridRowView
) {
    suspend fun run() {
        val itemsById = HashMap<String, Int>()
        coroutineScope {
            ContinueWatchingLoader(activity, itemsById).run(this)
        }
        // Assigned only after every loader has finished, so the map handed over is already
        // complete.
        holder.element = itemsById
        if (itemsById.values.any { it > 0 }) {
            MainActivity.refreshNewEpisodes(holder, activity, badge, row)
        } else if (activity.selectedSection == "New episodes") {
            MainActivity.refreshNewEpisodes(holder, activity, badge, row)
        }
    }
}
