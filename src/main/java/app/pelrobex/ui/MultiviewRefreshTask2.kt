/*
 * Refreshes the multiview guide by delegating to MultiviewActivity.fetchGuide.
 */
package app.pelrobex.ui

import app.pelrobex.MultiviewActivity

class MultiviewRefreshTask2(
    private val activity: MultiviewActivity,
) {
    suspend fun run() {
        MultiviewActivity.fetchGuide(activity)
    }
}
