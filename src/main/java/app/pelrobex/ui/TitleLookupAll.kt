/*
 * Looks up every IMDb id concurrently and returns the matches in input order, dropping ids with no
 * match.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class TitleLookupAll(private val ids: List<String>) : suspend (CoroutineScope) -> List<Title> {
    /** The block form, for coroutineScope(TitleLookupAll(ids)). */
    override suspend fun invoke(scope: CoroutineScope): List<Title> = run(scope)

    suspend fun run(scope: CoroutineScope): List<Title> =
        ids.map { scope.async { ImdbTitleLookup(it).run() } }.mapNotNull { it.await() }
}
