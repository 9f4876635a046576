/*
 * Syncs the account library, then reports "Library synced" to the user.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun librarySyncJob(activity: MainActivity) {
    AccountRepository.syncLibrary(activity)
    activity.showMessage("Library synced")
}
