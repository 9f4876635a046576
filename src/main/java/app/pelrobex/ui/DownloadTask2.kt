/*
 * One queued download as the worker takes it (DownloadManager.claimNext): the title/episode id,
 * the file URL, the media file's name under filesDir/downloads, the subtitles to fetch (JSON array
 * of {url, lang}) and the label the notification shows.
 */
package app.pelrobex.ui

class DownloadTask2(
    @JvmField val itemId: String,
    @JvmField val url: String,
    @JvmField val fileName: String,
    @JvmField val subsJson: String,
    @JvmField val title: String,
)
