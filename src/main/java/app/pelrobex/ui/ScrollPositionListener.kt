/*
 * Scroll listener for horizontal rows that stores offsets in the activity's scrollPositions map,
 * keyed by route.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.HorizontalScrollView
import app.pelrobex.MainActivity

/**
 * Optionally remembers the horizontal scroll position under [routeKey] and forwards
 * every scroll to [onScroll].
 */
class ScrollPositionListener(
    private val remember: Boolean,
    private val s: MainActivity,
    private val routeKey: String,
    private val onScroll: ((Int, HorizontalScrollView) -> Unit)?
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        if (remember) s.scrollPositions[routeKey] = x
        // The cast throws if the listener is attached to a view that isn't a HorizontalScrollView.
        onScroll?.invoke(x, v as HorizontalScrollView)
    }
}
