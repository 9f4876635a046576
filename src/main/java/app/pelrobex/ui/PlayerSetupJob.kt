/*
 * Runs the activity's suspending setup to completion, then its finishing step, strictly in that
 * order.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity

/** Runs the activity's suspending setup, then its completion step. */
class PlayerSetupJob(private val activity: PlayerActivity) {
    suspend fun run() {
        PlayerActivity.runSetup(activity)
        PlayerActivity.finishSetup(activity)
    }
}
