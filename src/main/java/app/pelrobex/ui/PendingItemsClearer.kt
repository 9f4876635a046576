/*
 * Syncs pending items, then, whether or not the sync succeeded, posts a main-activity task when
 * items remain.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

suspend fun MainActivity.pendingItemsClearer() {
        // A failed sync is ignored; whatever is still pending gets shown.
        runCatching { syncPendingItems() }
        if (pendingItems.isNotEmpty()) runOnUiThread(MainActivityTask(this, 12))
}
