/*
 * Starts one async loader per stored series entry, all writing into the same id-to-count map, then
 * awaits each of them in turn.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Runs the series loader for every stored series entry in parallel and waits for all of them. */
class ContinueWatchingLoader(
    private val activity: MainActivity,
    private val itemsById: HashMap<String, Int>
) {
    suspend fun run(scope: CoroutineScope) {
        SyncStore.loadWatchlist(activity)
            .filter { it.mediaType == "series" }
            .map { entry -> scope.async { SeriesEntryLoaderAlt(itemsById, entry, activity).run() } }
            .forEach { it.await() }
    }
}
