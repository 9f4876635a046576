/*
 * The small pieces the home and library loaders call by name: the search-merge block HomeRowLoader
 * hands to coroutineScope, the new-episode counters behind the Continue Watching "+N" pills
 * (SeriesEntryLoaderAlt for one series, SeriesFetchBatch and loadSeriesMeta for a list) and the
 * request-list call SeriesRowsLoader makes for each category row.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** The block form of ResultMerger.merge: movie and series search results for [query], interleaved. */
fun ResultMerger(query: String): suspend CoroutineScope.() -> List<Title> = { ResultMerger.merge(this, query) }

/**
 * Counts the aired episodes of one series past the one the user reached (its continue-watching
 * season and episode, else the episode of its last stream key "<id>:<season>:<episode>") into
 * counts[titleId]. Without any known episode nothing is counted.
 */
class SeriesEntryLoaderAlt(private val counts: HashMap<String, Int>, private val entry: Title, private val activity: MainActivity) {
    suspend fun run() {
        var season = entry.currentSeason
        var episode = entry.currentEpisode
        if (season <= 0) SyncStore.getLastStream(activity, entry.titleId)?.split(":")?.takeIf { it.size >= 3 }?.let {
            season = it[it.size - 2].toIntOrNull() ?: 0; episode = it.last().toIntOrNull() ?: 0
        }
        if (season <= 0) return
        val n = runCatching { StorageService.getSeriesEpisodes(entry.titleId, season, episode).size }.getOrDefault(0)
        synchronized(counts) { counts[entry.titleId] = n }
    }
}

/** Runs SeriesEntryLoaderAlt for every series among [items] in parallel and waits for all. */
class SeriesFetchBatch(private val items: List<Title>, private val counts: HashMap<String, Int>, private val activity: MainActivity) {
    suspend fun run() = coroutineScope {
        items.filter { it.mediaType == "series" }.map { async { SeriesEntryLoaderAlt(counts, it, activity).run() } }.awaitAll()
        Unit
    }
}

/** The new-episode count of each series in [titles], as NewEpisodesChecker reads them. */
suspend fun CoroutineScope.loadSeriesMeta(titles: Ref.ObjectRef<List<Title>>, counts: HashMap<String, Int>, activity: MainActivity) =
    SeriesFetchBatch(titles.element, counts, activity).run()

/** The titles of one category row (loadRequestList) as Titles, so they can be checked against the watched list. */
suspend fun RequestListLoader(item: GenreEntry, activity: MainActivity): List<Title> =
    loadRequestList(item, activity).mapNotNull { activity.toTitle(it) }

/** Redraws the home screen's Continue Watching row with fresh new-episode counts (after a series refresh). */
fun refreshHomeSeriesSection(scope: CoroutineScope, activity: MainActivity) {
    val row = activity.homeContinueRow?.takeIf { it.isAttachedToWindow } ?: return
    val watching = SyncStore.loadContinueWatching(activity)
    if (watching.isNotEmpty()) scope.launch { runCatching { ContinueWatchingRow(activity, watching, emptyList(), row).run() } }
}

object HomeRowParts {
    /** The members' picks row (LoadRowsJob's CKMEMBERS catalog of the saved add-ons), when it has titles. */
    @JvmStatic suspend fun membersRow(a: MainActivity, container: android.widget.LinearLayout) {
        val row = Row("Members' picks", "movie", "CKMEMBERS", null, null, "movie", null, null, 0)
        val titles = loadRows(0, kotlinx.coroutines.Job().apply { complete() }, row, a)
        container.removeAllViews()
        a.addRow(container, row.label, titles)
    }

    /** The banner row: who is live where, what they play and how many watch; a tap shows the stream's banner. */
    @JvmStatic fun bannerView(a: MainActivity, b: BannerData): android.view.View = a.newColumn().apply {
        addView(a.createSectionHeader("\uD83D\uDD34 ${b.name} — LIVE ON ${b.platform.uppercase()}"))
        addView(a.button("${b.title} · ${b.game} · ${b.viewers} watching") { a.showBanner(b) })
    }
}
