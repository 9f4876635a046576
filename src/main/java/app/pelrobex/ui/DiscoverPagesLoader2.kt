/*
 * Fetches discover pages 1 to pageCount in parallel and merges them in page order, keeping the
 * first title for each id; a pageCount of zero or less yields an empty list.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun loadDiscoverPages(scope: CoroutineScope, pageCount: Int, mediaType: String, sortKey: String, sortOrder: String): List<Title> {
    val deferreds = (1..pageCount).map { page -> scope.async { fetchDiscoverPage(mediaType, sortKey, sortOrder, page) } }
    return deferreds.flatMap { it.await() }.distinctBy { it.titleId }
}
