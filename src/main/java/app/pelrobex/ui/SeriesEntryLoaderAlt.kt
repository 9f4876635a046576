/*
 * Fetches series details for one title and stores them in the shared map under its titleId,
 * replacing any earlier value.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import org.json.JSONObject

suspend fun MainActivity.loadSeriesEntryAlt(seriesMap: HashMap<String, JSONObject>, item: Title, activity: MainActivity) {
    val id = item.titleId
    val series = MainActivity.fetchSeriesDetails(activity, id)
    seriesMap[id] = series
}
