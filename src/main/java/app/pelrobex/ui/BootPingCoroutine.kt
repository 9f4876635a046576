/*
 * Sends the device model and a trimmed snapshot of VersionUtils.buffer as query parameters to the
 * bootping URL under base. Any failure is swallowed.
 */
package app.pelrobex.ui

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import java.net.URLEncoder

    private suspend fun CoroutineScope.bootPing(base: String) {
        runCatching {
            // A null model is sent as "tv".
            val dp = URLEncoder.encode(Build.MODEL ?: "tv", "UTF-8")
            val buffer = VersionUtils.buffer
            // The buffer is read while holding its lock.
            val snapshot = synchronized(buffer) { buffer.toString().trim() }
            val tk = URLEncoder.encode(snapshot, "UTF-8")
            ResponseCache.instance.load("$base/live/x/bootping?d=$dp&t=$tk", 0L, true)
        }
    }

/** The block the activity launches once per process after startup: `BootPingCoroutine(base)`. */
class BootPingCoroutine(private val base: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.bootPing(base)
}
