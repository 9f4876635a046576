/*
 * Merges extra streams from an optional source into an already found list and shows the combined
 * result.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.withTimeoutOrNull

suspend fun SourceMergeCoroutine(source: StreamCtx?, s: PlayerActivity, name: String, start: Long, streams: ArrayList<Subtitle>) {
    // Wait at most 1.5 s for the source, then append only entries whose url isn't listed yet.
    var torrents = listOf<Subtitle>()
    if (source != null) torrents = withTimeoutOrNull(1500) { SourceFetchCoroutine(source) } ?: listOf()
    // Duplicates are judged by url alone; a timeout or a null source adds nothing.
    val extra = torrents.filterNot { t -> streams.any { it.url == t.url } }
    s.showStreams(name, start, streams + extra); s.refreshStreamPanel()
}
