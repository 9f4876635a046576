/*
 * Starts one async manifest load per add-on in this scope, then awaits each in turn, so results
 * keep the input order.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.fetchStreamFeeds(
    items: List<Addon>
) = items.map { addon ->
    async { loadManifestCoroutine(addon) }
}.map { it.await() }
