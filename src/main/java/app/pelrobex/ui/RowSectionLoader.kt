/*
 * Loads labelled item rows for a screen. Each fetch runs as an async child of the receiver scope,
 * results are awaited in list order, and each non-empty result is appended through
 * `MainActivity.addRowSection`.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

/** Fetch all row sections in parallel, then render them in order. */
private suspend fun CoroutineScope.loadRowSections(
    sections: List<Pair<String, suspend () -> List<Any?>>>,
    activity: MainActivity,
    layout: LinearLayout
) {
    // Every fetch starts before the first await, so a slow early section delays when later rows
    // are drawn but not their fetching.
    val results = sections.map { (label, fetch) -> async { label to fetch() } }
    results.forEach { d ->
        val (label, items) = d.await()
        // Empty rows are skipped, and once the scope is cancelled no further rows are added.
        if (items.isNotEmpty() && isActive)
            MainActivity.addRowSection(
                activity,
                layout,
                label,
                items
            )
    }
}

/** The block CategorySectionsLoader hands to coroutineScope: one section per titled feed loader. */
fun RowSectionLoader(feeds: List<Pair<String, HomeFeedLoader2>>, activity: MainActivity, layout: LinearLayout): suspend CoroutineScope.() -> Unit =
    { loadRowSections(feeds.map { (label, feed) -> label to suspend { feed.load().orEmpty() } }, activity, layout) }
