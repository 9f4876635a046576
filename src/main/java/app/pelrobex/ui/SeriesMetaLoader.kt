/*
 * Fetches metadata for every series in the title list at the same time and stores each result in
 * the map under its title id.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

/** Load series metadata in parallel — populates [results] for each series title. */
private suspend fun CoroutineScope.loadSeriesMeta(
    titles: Ref.ObjectRef<List<Title>>,
    results: HashMap<String, Any?>,
    activity: MainActivity,
) {
    // Non-series titles are skipped. Every fetch starts before any is awaited.
    titles.element.filter { it.mediaType == "series" }
        .map { t -> async { results[t.titleId] = MainActivity.fetchMeta(activity, t.titleId) } }
        .forEach { it.await() }
}
