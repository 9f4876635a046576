/*
 * Prepares the player and, only when preparation returns a result, runs task 15 on the UI thread.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity

internal class PlayerStarter(private val activity: PlayerActivity) {
    suspend fun invoke() {
        val result = PlayerActivity.prepare(activity)
        if (result != null) {
            activity.runOnUiThread(PlayerActivityTask(activity, 15))
        }
    }
}
