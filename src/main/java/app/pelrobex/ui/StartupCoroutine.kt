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

/** The block that ForegroundRefresher hands to withContext: `StartupCoroutine(activity)`. */
class StartupCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.startup(activity)
}
