/*
 * A page's refresher. The activity's liveTvController is the Live TV tab's: PeriodicRefreshTask 0
 * calls refresh() every 60 s, which rebuilds the tab while it is the one on screen. Kind 9 stands
 * in for the season tabs of a details page with one season (DetailsPageBuilder): no tabs to redraw.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

class LiveTvController(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 9) refresh()
    }

    fun refresh() {
        if (activity.currentScreen == "Live TV") activity.selectTab("Live TV")
    }
}
