/*
 * Loads the titles for the currently selected home row and renders them into the container. It
 * reads the row from the activity's tab list and picks one source by priority: a non-blank search
 * query, then the FORYOU catalog, then a year filter, then explicit ids, then combined movie and
 * TV discover paths, then a single discover path, and finally a generic DiscoverLoader. Watched
 * titles can then be dropped. The result is shown either as a message or as one or more title
 * rows. The query is a shared Ref, so its value is read at the moment load runs.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

class HomeRowLoader(
    private val query: Ref.ObjectRef<String>,
    private val container: LinearLayout,
    private val activity: MainActivity,
) {
    // Discover paths get a keyword exclusion unless they filter on origin country JP.
    private fun discoverUrl(s: String?) =
        if (s != null && s.startsWith("discover/") && !s.contains("with_origin_country=JP")) "$s&without_keywords=210024" else s

    suspend fun load() {
        // The index is capped at the last tab, so a stored rowIndex of 7 with five tabs selects
        // index 4.
        val row = MainActivity.TABS(activity).get(
            activity.rowIndex.coerceAtMost(MainActivity.TABS(activity).lastIndex)
        )
        // Any content type other than "series" is treated as "movie" for path building.
        val type = if (activity.contentType == "series") "tv" else "movie"
        val e = row.tmdb
        val tmdbTv = row.tmdbTv
        val ids = row.ids
        // A non-blank query wins over every row setting. For FORYOU, seeds from history, watchlist
        // and favorites are filtered to the screen's media type and de-duplicated in first-seen
        // order. If no seeds remain, the weekly trending list is used. The query branch is the
        // only one whose result is not passed through visibleTitles.
        val seeds = if (query.element.isNotBlank()) coroutineScope(
            ResultMerger(
            query.element,
            )) else if (row.catalogId == "FORYOU") {
            (SyncStore.history(
                activity) + SyncStore.watchlist(
                activity) + SyncStore.favorites(
                activity)).filter { if (activity.contentType == "series") it.mediaType == "series" else it.mediaType != "series" }.map { it.titleId }.toSet().toList()
                .let { s ->
                    // Without seeds, fall back to the trending list for this screen's type.
                    if (s.isEmpty()) JsonUtils.fetchPath(
                        type,
                        "trending/" + type + "/week",
                        activity.genreFilter,
                    )
                    else
                        JsonUtils.fetchForYou(type, s)
                }
        } else if (activity.yearFilter != null) {
            // Each path gets the year field that matches its type: primary_release_year on the
            // movie path and first_air_date_year on the TV path. The `!!` holds because
            // discoverUrl returns its input whenever that input is non-null.
            if (tmdbTv != null && e != null && e.startsWith("discover/")) {
                MainActivity.visibleTitles(activity, coroutineScope(
                    MergedCatalogLoader(6, discoverUrl(
                        e
                        )!! + "&primary_release_year=${activity.yearFilter}", activity.genreFilter, discoverUrl(
                        tmdbTv
                        )!! + "&first_air_date_year=${activity.yearFilter}")))
            } else {
                // A row without a discover path falls back to a popularity-sorted discover query
                // with vote_count.gte=40 for the screen's type.
                val param = if (type == "tv") "first_air_date_year=${activity.yearFilter}" else "primary_release_year=${activity.yearFilter}"
                val base = discoverUrl(
                    e?.takeIf { it.startsWith("discover/") } ?: ("discover/" + type + "?sort_by=popularity.desc&vote_count.gte=40"))!!
                // The year parameter is joined with "&" when the base already has a query string,
                // otherwise with "?".
                MainActivity.visibleTitles(activity, JsonUtils.fetchDiscover(type, base + (if (base.contains("?")) "&" else "?") + param, activity.genreFilter))
            }
        } else if (ids != null) coroutineScope(TitleLookupAll(ids,))
        else if (e != null && tmdbTv != null)
            MainActivity.visibleTitles(activity, coroutineScope(MergedCatalogLoader(
                6,
                discoverUrl(e)!!,
                activity.genreFilter,
                discoverUrl(tmdbTv)!!,
            )))
        else if (e != null)
            // This branch uses the row's own tmdbType rather than the type derived from the
            // screen.
            MainActivity.visibleTitles(activity,
                JsonUtils.fetchDiscover(
                    row.tmdbType,
                    discoverUrl(e)!!,
                    activity.genreFilter,
                ))
        else MainActivity.visibleTitles(activity, coroutineScope(DiscoverLoader(5,
            activity.contentType, activity.genreFilter ?: row.genre, row.catalogId,)))
        // Old views are cleared only after the fetch finishes, so the previous row stays on screen
        // while loading.
        container.removeAllViews()
        val hideWatched = SyncStore.hideWatched(activity)
        val seen = if (hideWatched) seeds.filter { !SyncStore.isWatched(
            activity,
            it.titleId,
        ) } else seeds
        // The empty message names the query when one was searched, so the user can tell an empty
        // search from an empty row.
        if (seen.isEmpty()) {
            container.addView(activity.messageView(
                if (query.element.isBlank()) "Nothing here." else "No results for \"${query.element}\""))
            return
        }
        // The TV layout puts everything in one row. Otherwise titles are split into rows of 12 and
        // only the first is labelled. For example, 30 titles give rows of 12, 12 and 6.
        if (activity.isTvLayout()) activity.addTitleRow(container, row.label, seen)
        else seen.chunked(12).forEachIndexed { i, it ->
            activity.addTitleRow(container, if (i == 0) row.label else "", it)
        }
    }
}
