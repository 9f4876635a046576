/*
 * Every three minutes while the scope is active, reports the session once the cache is loaded and
 * an account exists, then refreshes the continue-watching series and posts a UI update.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.runPeriodicRefresh(activity: MainActivity) {
    while (isActive) {
        // Every three minutes
        delay(180000)
        if (CacheState.cacheVersion > 0 && SyncStore.hasAccount(activity)) {
            val alive = try {
                AccountService.reportSession(activity)
            } catch (_: java.lang.Exception) {
                false
            }
            // This is checked even when the report threw, so an expired session posts task 15 and
            // ends the loop.
            if (AccountService.sessionExpired) {
                activity.runOnUiThread(MainActivityTask(activity, 15))
                break
            }
            if (alive) {
                // Failures in this block are swallowed, so the loop keeps running.
                runCatching {
                    activity.pendingEpisodes.clear()
                    activity.pendingSeries.clear()
                    val continueItems = SyncStore.loadContinueWatching(activity)
                    val seriesItems = continueItems.filter { it.type == "series" }
                    refreshSeries(seriesItems, activity)
                    activity.runOnUiThread(MainActivityTask(activity, this@runPeriodicRefresh, 16))
                }
            }
        }
    }
}
