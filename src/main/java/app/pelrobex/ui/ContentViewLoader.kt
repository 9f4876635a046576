/*
 * Runs the load and the rebuild in separate runCatching blocks, so a thrown or null load returns
 * before the layout is touched, and a failure while rebuilding is swallowed rather than passed to
 * the caller.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity

/**
 * Loads [app.pelrobex.MainActivity]'s content in the background and rebuilds
 * [layout] with it once it arrives; a failed load leaves the layout untouched.
 */
internal class ContentViewLoader(
    private val activity: MainActivity,
    private val layout: LinearLayout,
) {
    suspend fun load() {
        val content = runCatching { activity.loadContent() }.getOrNull() ?: return
        runCatching {
            layout.removeAllViews()
            layout.addView(activity.buildContentView(content))
        }
    }
}
