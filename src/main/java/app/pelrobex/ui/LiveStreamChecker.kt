/*
 * Shows live content for a name unless MainActivity reports it as blocked, in which case the
 * blocked view is shown. On success the liveok flag is saved and the placeholder message is
 * removed from root.
 */
package app.pelrobex.ui

import android.content.SharedPreferences
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity

internal class LiveStreamChecker(private val prefs: SharedPreferences, private val root: LinearLayout, private val msg: TextView, private val activity: MainActivity, private val name: String) {
    suspend fun invoke() {
        if (MainActivity.isLiveBlocked(activity, name)) MainActivity.showLiveBlocked(root, activity) else {
            prefs.edit().putBoolean("liveok", true).apply()
            root.removeView(msg)
            activity.showLiveContent(root, name)
        }
    }
}
