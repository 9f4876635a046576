/*
 * Runs on return to the foreground. It fetches the library on the IO dispatcher, then refreshes or
 * builds the home screen when signed in, and finally runs startup work on IO.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForegroundRefresher(
    private val activity: MainActivity,
) {
    suspend fun run() {
        withContext(
            Dispatchers.IO, LibraryFetchJob(activity))
        if (activity.homeLoaded) {
            if (activity.currentScreen == "Home") {
                if (SyncStore.isSignedIn(activity)) {
                    // Each refresh is wrapped separately, so a failure in the rows still lets the
                    // featured refresh run.
                    runCatching { activity.refreshRows() }
                    runCatching { activity.refreshFeatured() }
                }
            }
        } else if (!activity.isOverlayOpen() && SyncStore.continueWatching(
                activity
            ).isNotEmpty()
        ) {
            // Home is built only when nothing is loaded, no overlay is open and continue-watching
            // has entries.
            if (SyncStore.isSignedIn(activity)) activity.buildHome()
        }
        withContext(
            Dispatchers.IO, StartupCoroutine(activity))
    }
}
