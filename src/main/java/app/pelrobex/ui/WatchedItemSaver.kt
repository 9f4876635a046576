/*
 * Triggers a metadata lookup for the item and waits for it.
 */
package app.pelrobex.ui

// Looks up the item's metadata; the result is not used here.
class WatchedItemSaver(private val item: Title) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new WatchedItemSaver(..., null)`; the trailing Continuation is unused. */
    constructor(item: Title, completion: kotlin.coroutines.Continuation<*>?) : this(item)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        JsonUtils.lookup(item.mediaType, item.titleId)
    }
}
