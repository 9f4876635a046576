/*
 * Syncs the account library, then reports "Library synced" to the user.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun librarySyncJob(activity: MainActivity) {
    AccountRepository.syncLibrary(activity)
    activity.showMessage("Library synced")
}

/** The coroutine block that Java callers hand to launch: `new LibrarySyncJob(..., null)`. */
class LibrarySyncJob(private val activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = librarySyncJob(activity)
}
