/*
 * The trailer lookup ActionRunnable 1 runs off the main thread: a YouTube id resolved to a direct
 * stream URL (YoutubeStreamResolver), or null when none was found.
 */
package app.pelrobex.ui

object RemoteLookup {
    @JvmStatic fun fetch(ytId: String): String? = YoutubeStreamResolver.resolveStreamUrl(ytId)
}
