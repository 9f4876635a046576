/*
 * Fetches each section's feed in order and adds a row for every non-empty one. Only the first
 * section fills the hero area, with up to six items, and not when it is empty.
 */
package app.pelrobex.ui

import android.widget.FrameLayout
import android.widget.LinearLayout
import app.pelrobex.MainActivity

suspend fun loadStreams(
    sections: List<Triple<String, String, Pair<String, String>>>,
    view: MainActivity,
    heroContainer: FrameLayout,
    rowsContainer: LinearLayout
) {
    sections.forEachIndexed { index, (title, source, page) ->
        val (media, filter) = page
        val feeds = Repository.fetchFeeds(source, media, filter)
        if (feeds.isEmpty()) return@forEachIndexed
        if (index == 0) {
            view.showHero(heroContainer, feeds.take(6))
        }
        view.addRow(rowsContainer, title, feeds)
    }
}
