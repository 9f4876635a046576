/*
 * Fills a per-series count map, orders the watched titles, and redraws the row only when there is
 * something new to show.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.coroutineScope

/**
 * Collects per-series counts for the list, then rebuilds the Continue Watching row
 * when any count is positive or its items changed.
 */
class ContinueWatchingRow(
    private val activity: MainActivity,
    private val watchedItems: List<Title>,
    private val allItems: List<Title>,
    private val rowLayout: LinearLayout
) {
    suspend fun run() {
        val itemsById = HashMap<String, Int>()
        // coroutineScope returns only after every child started inside it finishes, so the counts
        // are complete before they are read.
        coroutineScope {
            SeriesFetchBatch(watchedItems, itemsById, activity).run()
        }
        val items = activity.orderContinueWatching(watchedItems)
        if (itemsById.values.any { it > 0 }) {
            rowLayout.removeAllViews()
            activity.populateRow(rowLayout, "Continue Watching", items, true, itemsById)
        } else if (items.map { it.titleId } != allItems.map { it.titleId }) {
            rowLayout.removeAllViews()
            activity.populateRow(rowLayout, "Continue Watching", items, true, itemsById)
        }
    }
}
