/*
 * Fetches details for the series-type items only, concurrently, with each fetch writing into the
 * shared seriesMap, and returns once all have finished. If one fetch fails, the remaining fetches
 * are cancelled.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

suspend fun MainActivity.fetchSeriesBatch(
    items: List<Title>,
    seriesMap: HashMap<String, JSONObject>,
    activity: MainActivity
) = coroutineScope {
    val seriesItems = items.filter { it.type == "series" }
    val deferred = seriesItems.map { item ->
        async {
            loadSeriesEntry(seriesMap, item, activity)
        }
    }
    deferred.forEach { it.await() }
}
