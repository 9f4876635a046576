/*
 * Builds the home screen's trending content. Trending movies and TV titles are fetched together
 * and interleaved into one list. Its first 12 entries are saved to the home cache file. On the TV
 * layout the list then drives a rotating hero; otherwise it fills a featured strip. A trending row
 * of up to 10 titles is added last.
 */
package app.pelrobex.ui

import android.widget.FrameLayout
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.coroutineScope
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class HomeCacheWriter(
    private val activity: MainActivity,
    private val featuredContainer: LinearLayout,
    private val frame: FrameLayout,
    private val rowContainer: LinearLayout,
) {
    suspend fun run() {
        val (trendingMovies, trendingTvs) = coroutineScope(
            ZipAwaitCoroutine(2,)
        )
        // Interleaving alternates the two lists and keeps the leftovers of the longer one. Movies
        // [A, B, C] and TV [X] give A, X, B, C.
        val trending = ArrayList<Title>().apply {
            for (i in 0 until maxOf(trendingMovies.size, trendingTvs.size)) {
                trendingMovies.getOrNull(i)?.let { add(it) }; trendingTvs.getOrNull(i)?.let { add(it) }
            }
        }
        // Persist the first 12 trending titles to the home cache file.
        runCatching {
            // Only id, type, name and poster are stored, and a null poster is written as an empty
            // string. Any failure here is swallowed, so the UI steps below still run.
            val lean = JSONArray()
            trending.take(12).forEach {
                lean.put(
                    JSONObject().put("id", it.titleId).put("type", it.mediaType)
                        .put("name", it.title).put("poster", it.poster ?: ""))
            }
            val file = activity.homeCacheFile()
            // Writing to a .tmp sibling and then renaming it means the cache file is replaced in
            // one step rather than being left half written.
            val f = File(file.path + ".tmp")
            f.writeText(lean.toString()); f.renameTo(file)
        }
        if (activity.isTvLayout()) {
            // The TV hero keeps up to 8 titles, while the phone featured strip gets up to 7.
            val hero = activity.featuredTitles(trending).take(8)
            hero.firstOrNull()?.let { activity.onHeroChanged?.invoke(it) }
            if (hero.size > 1) {
                // Rotate the hero title every 9 seconds.
                // BackgroundTask3 1 turns it only 15 s after a board title last took the hero, and
                // reposts itself through tickRef.
                val tickRef = Ref.ObjectRef<Runnable>()
                @Suppress("UNCHECKED_CAST")
                tickRef.element = BackgroundTask3(activity, Ref.IntRef(), hero as List<BoardItem>, featuredContainer, tickRef)
                featuredContainer.postDelayed(tickRef.element, 9000)
            }
        } else activity.showFeatured(frame, activity.featuredTitles(trending).take(7))
        if (trending.isNotEmpty()) activity.addTrendingRow(rowContainer, trending.take(10))
    }
}
