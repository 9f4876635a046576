/*
 * Collects per-series new-episode counts, then rebuilds the new-episodes row when any count is
 * positive or that section is the one shown.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

suspend fun MainActivity.checkNewEpisodes(
    scope: Ref.ObjectRef<List<Title>>,
    layout: LinearLayout,
    activity: MainActivity
) {
    val counts = HashMap<String, Int>()
    // Returns only after all work launched inside has finished, so counts is complete before it is
    // read.
    coroutineScope {
        loadSeriesMeta(scope, counts, activity)
    }
    val anyNew = counts.values.any { it > 0 }
    if (anyNew) {
        MainActivity.showNewEpisodesRow(layout, scope, activity, counts)
    } else if (activity.currentSection == "New episodes") {
        // The row is rebuilt even without new episodes while it is the shown section
        MainActivity.showNewEpisodesRow(layout, scope, activity, counts)
    }
}
