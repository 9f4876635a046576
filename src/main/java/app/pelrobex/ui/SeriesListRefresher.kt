/*
 * Clears the activity's series caches, fetches episode data at the same time for every series
 * entry in continue-watching, then posts a refresh of the home series section to the UI thread.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun refreshSeriesList(scope: CoroutineScope, activity: MainActivity) {
    try {
        val seriesCache = activity.seriesCache
        seriesCache.clear()
        activity.seriesMeta.clear()
        val items = HashMap<String, Any>()
        val seriesItems =
            SyncStore.loadContinueWatching(activity)
                .filter { it.mediaType == "series" }
        // coroutineScope returns only after every launched fetch has finished, so the UI refresh
        // below runs after all episode requests end.
        coroutineScope {
            for (titleData in seriesItems) {
                launch {
                    items[titleData.titleId] = StorageService.getSeriesEpisodes(
                        titleData.titleId,
                        titleData.currentSeason, titleData.currentEpisode
                    )
                }
            }
        }
        activity.runOnUiThread(Task { refreshHomeSeriesSection(scope, activity) })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        activity.runOnUiThread(Task { refreshHomeSeriesSection(scope, activity) })
    }
}
