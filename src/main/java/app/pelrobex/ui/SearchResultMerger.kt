/*
 * Fetches recommendations for the selected seed ids in parallel, merges them by TMDB id, ranks
 * them by seed count and then vote average, and drops titles already in the input list.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

suspend fun mergeSearchResults(ids: List<String>, baseUrl: String) = coroutineScope {
    val picked = ids.toMutableSet().toList().take(8)
    val results = picked.map { seedId ->
        async {
            loadTmdbRecommendations(seedId, baseUrl)
        }
    }.map { it.await() }

    val existing = ids.toHashSet()
    val freq = HashMap<Int, Int>()
    val pop = LinkedHashMap<Int, JSONObject>()
    // Count each id at most once per seed, keeping the first JSON seen for it
    results.forEach { recs ->
        val rseen = HashSet<Int>()
        recs.forEach { json ->
            val id = json.optInt("id")
            if (id != 0 && rseen.add(id)) {
                freq[id] = (freq[id] ?: 0) + 1
                pop.putIfAbsentJson(id, json)
            }
        }
    }
    // For example, a title recommended by three seeds outranks one recommended by two, whatever
    // their votes; ties fall back to vote_average, and a missing vote counts as 0.0.
    val recommended = pop.values.sortedWith(
        compareByDescending<JSONObject> { freq[it.optInt("id")] ?: 0 }
            .thenByDescending { it.optDouble("vote_average", 0.0) }
    )
    val items = JsonUtils.saveItems(baseUrl, recommended)
    items.filter { !existing.contains(it.titleId) }
}
