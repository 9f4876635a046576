/*
 * Requests the creator-watch endpoint with the URL-encoded creator name through ResponseCache and
 * ignores any failure.
 */
package app.pelrobex.ui

suspend fun refreshCreatorWatch(baseUrl: String, channelId: String, creator: String) {
    runCatching {
        val url = "$baseUrl/live/$channelId/creatorwatch?u=" + java.net.URLEncoder.encode(creator, "UTF-8")
        ResponseCache.load(url, 0, true)
    }
}
