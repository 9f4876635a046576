/*
 * Waits half a second, then asks the main activity to refresh its screen.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.delay

class DelayedRefresh2(private val activity: MainActivity) {
    suspend fun run() {
        delay(500)
        activity.refreshScreen()
    }
}
