/*
 * Runs loadActivity on the IO dispatcher, where runCatching already absorbs failures.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.loadBackground() {
    withContext(Dispatchers.IO) { loadActivity() }
}
