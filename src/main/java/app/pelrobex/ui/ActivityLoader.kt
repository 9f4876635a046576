/*
 * Runs loadActivityData and discards any failure it throws, so callers carry on.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun MainActivity.loadActivity() {
    runCatching { loadActivityData() }
}
