/*
 * Syncs the account library and returns its result without showing any message.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun libraryFetchJob(activity: MainActivity) =
    AccountRepository.syncLibrary(activity)

/** The block that ForegroundRefresher hands to withContext: `LibraryFetchJob(activity)`. */
class LibraryFetchJob(private val activity: MainActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { libraryFetchJob(activity) }
}
