/*
 * Fetches movie summaries for primaryIds and TV summaries for secondaryIds in parallel, then
 * merges them by index so the results alternate. If either fetch fails, coroutineScope cancels the
 * other and rethrows.
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Interleaves movie and TV row data alternately.
 * Items of both lists take turns; the rest of the longer list follows in order.
 */
suspend fun interleaveRows(
    primaryIds: List<String>,
    secondaryIds: List<String>
): List<Title> = coroutineScope {
    val primaryItems = async { Repository.getMovieSummaries(primaryIds) }
    
    val secondaryItems = async { Repository.getTvSummaries(secondaryIds) }
    
    val primaryList = primaryItems.await()
    val secondaryList = secondaryItems.await()
    
    val maxLength = maxOf(primaryList.size, secondaryList.size)
    val interleaved = buildList {
        // For [A, B, C] and [x] the loop yields A, x, B, C. getOrNull skips the shorter list once
        // it runs out, and two empty lists give an empty result.
        for (i in 0 until maxLength) {
            primaryList.getOrNull(i)?.let { add(it) }
            secondaryList.getOrNull(i)?.let { add(it) }
        }
    }
    
    interleaved
}
