/*
 * Follows up to four HTTP redirects by hand and reports whether any Location header contains an
 * entry of LinkChecker.subtitleCache. Each hop turns off automatic redirects and uses five-second
 * timeouts. A non-redirect response gives false, any exception gives true, and running out of hops
 * gives false.
 */
package app.pelrobex.ui

import java.net.URL

class RedirectResolver(private val url: String) : suspend (kotlinx.coroutines.CoroutineScope) -> Boolean {
    /** The block form, for withContext(Dispatchers.IO, RedirectResolver(url)). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Boolean = resolve()

    suspend fun resolve(): Boolean {
        var currentUrl = url
        repeat(4) {
            try {
                val conn = URL(currentUrl).openConnection() as java.net.HttpURLConnection
                conn.instanceFollowRedirects = false
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                val code = conn.responseCode
                val location = conn.getHeaderField("Location")
                conn.disconnect()
                if (code in 300..399 && location != null) {
                    if (LinkChecker.subtitleCache.any { location.contains(it) }) return true
                    // A Location that is not absolute is resolved against the current URL.
                    currentUrl = if (location.startsWith("http")) location
                                 else URL(URL(currentUrl), location).toString()
                } else {
                    return false
                }
            } catch (e: Exception) { return true }
        }
        return false
    }
}
