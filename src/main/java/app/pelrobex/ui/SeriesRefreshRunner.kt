/*
 * Loads metadata for every series concurrently and suspends until all loads finish; if one load
 * fails, the others are cancelled and the error is rethrown.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun refreshSeries(seriesList: List<Title>, activity: MainActivity) = coroutineScope {
    val deferred = seriesList.map { s ->
        async {
            loadMeta(activity, s)
        }
    }
    deferred.forEach { it.await() }
}
