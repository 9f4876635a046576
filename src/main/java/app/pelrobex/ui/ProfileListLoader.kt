/*
 * Fetches streams for the query and filter from the saved addons, with retry, and returns the raw
 * result.
 */
package app.pelrobex.ui

import android.app.Activity
import app.pelrobex.MainActivity

suspend fun MainActivity.loadProfileList(activity: Activity, query: String, filter: String): Any? {
    val addons = SyncStore.loadAddons(activity)
    return StreamRepository.fetchStreamsWithRetry(addons, query, filter, "")
}
