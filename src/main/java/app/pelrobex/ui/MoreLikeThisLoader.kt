/*
 * Fetches titles related to one item and, when some arrive, appends a More Like This row and makes
 * it the anchorView of the enclosing FocusScrollView.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity

class MoreLikeThisLoader(
    private val activity: MainActivity,
    private val item: Title,
    private val container: LinearLayout
) {
    suspend fun load() {
        val related = activity.fetchRelated(item.titleId)
        // Skips adding views if the container left the window during the suspending fetch.
        if (related.isNotEmpty() && container.isAttachedToWindow) {
            val rowContainer = activity.createRowLayout()
            container.addView(rowContainer)
            activity.addRow(rowContainer, "More Like This", related)
            val scroll = MainActivity.findScrollParent(container)
            (scroll as? FocusScrollView)?.anchorView = rowContainer
        }
    }
}
