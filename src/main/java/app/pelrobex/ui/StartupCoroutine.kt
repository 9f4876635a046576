/*
 * Runs the activity's startup and ignores any exception it throws.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

    private suspend fun CoroutineScope.startup(activity: MainActivity) {
        runCatching {
            activity.runStartup()
        }
    }
