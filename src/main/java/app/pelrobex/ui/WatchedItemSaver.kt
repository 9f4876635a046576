/*
 * Triggers a metadata lookup for the item and waits for it.
 */
package app.pelrobex.ui

// Looks up the item's metadata; the result is not used here.
class WatchedItemSaver(private val item: Title) {
    suspend fun run() {
        JsonUtils.lookup(item.mediaType, item.titleId)
    }
}
