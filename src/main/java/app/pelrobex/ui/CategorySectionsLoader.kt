/*
 * Picks one fixed, ordered list of titled feed loaders from the category string and hands it to
 * RowSectionLoader. That loader runs inside coroutineScope, so this call returns only once the
 * loader and every coroutine it starts have finished.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

/*
 * Builds the list of (title, feed loader) pairs for the current category:
 * "movie", "series", or anything else (anime), then runs the row section loader.
 */

suspend fun loadCategorySections(category: Ref.ObjectRef<String>, parent: LinearLayout, activity: MainActivity) {
    // The category is read once, here. Matching is exact and case-sensitive, so any value other
    // than exactly "movie" or "series", such as "Movie", gets the anime list.
    val feeds: List<Pair<String, HomeFeedLoader2>> = when {
        category.element == "movie" -> listOf(
            Pair("Trending Movies", HomeFeedLoader2(10)),
            Pair("Popular Movies", HomeFeedLoader2(16)),
            Pair("New in Theaters", HomeFeedLoader2(17)),
            Pair("Top Rated Movies", HomeFeedLoader2(18)),
            Pair("New Movies", HomeFeedLoader2(19)),
            Pair("Action", HomeFeedLoader2(20)),
            Pair("Comedy", HomeFeedLoader2(21)),
            Pair("Horror", HomeFeedLoader2(22)),
            Pair("Sci-Fi", HomeFeedLoader2(23))
        )
        category.element == "series" -> listOf(
            Pair("Trending Shows", HomeFeedLoader2(0)),
            Pair("Popular Shows", HomeFeedLoader2(1)),
            Pair("Top Rated Shows", HomeFeedLoader2(2)),
            Pair("New Shows", HomeFeedLoader2(3)),
            Pair("Drama", HomeFeedLoader2(4)),
            Pair("Crime", HomeFeedLoader2(5)),
            Pair("Comedy Shows", HomeFeedLoader2(6)),
            Pair("Reality", HomeFeedLoader2(7))
        )
        else -> listOf(
            Pair("Trending Anime", HomeFeedLoader2(8)),
            Pair("Top Rated Anime", HomeFeedLoader2(9)),
            Pair("Anime Movies", HomeFeedLoader2(11)),
            Pair("New Anime", HomeFeedLoader2(12)),
            Pair("Classic Anime", HomeFeedLoader2(13)),
            Pair("Action Anime", HomeFeedLoader2(14)),
            Pair("Romance Anime", HomeFeedLoader2(15))
        )
    }
    // The list goes to RowSectionLoader in the order written above. A failure inside the loader
    // propagates out of coroutineScope to the caller.
    coroutineScope(RowSectionLoader(feeds, activity, parent))
}

/** The coroutine block that Java callers hand to launch: `new CategorySectionsLoader(null, ...)`. */
class CategorySectionsLoader(completion: kotlin.coroutines.Continuation<*>?, private val category: Ref.ObjectRef<String>, private val parent: LinearLayout, private val activity: MainActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadCategorySections(category, parent, activity)
}
