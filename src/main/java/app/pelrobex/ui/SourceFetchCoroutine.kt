/*
 * Runs the source request on the IO dispatcher, off the caller's thread.
 */
package app.pelrobex.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SourceFetchCoroutine(source: StreamCtx) =
    withContext(Dispatchers.IO) {
        RequestCoroutine(source)
    }
