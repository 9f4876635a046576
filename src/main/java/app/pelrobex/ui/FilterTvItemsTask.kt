/*
 * Keeps only items whose media_type is "tv", then passes them to LoadMediaBatchTask with 40 and
 * "tv" and returns its result.
 */
package app.pelrobex.ui

import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class FilterTvItemsTask(
    private val items: List<JSONObject>,
) {
    suspend fun run() =
        items
            .filterTo(mutableListOf<JSONObject>()) { it.optString("media_type") == "tv" }
            .let { tvItems -> coroutineScope { LoadMediaBatchTask(tvItems, 40, "tv").run() } }
}
