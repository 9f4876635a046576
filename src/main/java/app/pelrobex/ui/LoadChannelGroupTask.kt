/*
 * Builds a Person from a channel group. It uses the group's name, or fallbackName when the group
 * has none, and attaches movie and TV results computed concurrently in the caller's scope.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.json.JSONObject

class LoadChannelGroupTask(
    private val group: JSONObject,
    private val fallbackName: String,
    private val channels: List<JSONObject>,
) {
    suspend fun CoroutineScope.run(): Person {
        val movies = async { MovieListFilter(channels).run() }
        val shows = async { FilterTvItemsTask(channels).run() }
        val name = group.optString("name", fallbackName)
        return Person(
            name,
            movies.await(),
            shows.await(),
        )
    }
}
