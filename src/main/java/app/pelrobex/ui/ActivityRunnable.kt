package app.pelrobex.ui

import app.pelrobex.MainActivity

/** Posted by DetailsPageBuilder once the season tabs are laid out (kind 5): focus goes back to the page's last focused view. */
class ActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 5) activity.restoreFocus(activity.content)
    }
}
