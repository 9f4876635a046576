/*
 * Sends a HEAD request with three-second connect and read timeouts and returns true only for a 2xx
 * status; any exception gives false.
 */
package app.pelrobex.ui

suspend fun urlAvailable(url: String) = try {
    val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
    connection.requestMethod = "HEAD"
    connection.connectTimeout = 3000
    connection.readTimeout = 3000
    val ok = try {
        connection.responseCode in 200..299
    } finally {
        connection.disconnect()
    }
    ok
} catch (_: Exception) {
    false
}
