/*
 * Asks the activity whether a live channel is unavailable. If so, it stores that in the liveok
 * flag and shows the unavailable state.
 */
package app.pelrobex.ui

import android.content.SharedPreferences
import android.widget.LinearLayout
import app.pelrobex.MainActivity

/** When the live check reports true, clears the "liveok" flag and updates the layout. */
class LiveStatusCheck(
    private val prefs: SharedPreferences,
    private val channelId: String,
    private val activity: MainActivity,
    private val layout: LinearLayout
) {
    suspend fun run() {
        if (MainActivity.isLiveUnavailable(activity, channelId)) {
            // apply updates memory at once and writes to disk asynchronously.
            prefs.edit().putBoolean("liveok", false).apply()
            MainActivity.showLiveUnavailable(layout, activity)
        }
    }
}
