/*
 * Fills a container with channel views for the activity's current catalog category and genre,
 * fetched with a five-minute cache. A single empty-state label is shown instead when there are no
 * metas or the request fails.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import org.json.JSONArray
import java.net.URLEncoder

class LoadCatalogGenreTask(
    private val baseUrl: String,
    private val activity: MainActivity,
    private val container: LinearLayout,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new LoadCatalogGenreTask(null, container, activity, baseUrl)`. */
    constructor(completion: kotlin.coroutines.Continuation<*>?, container: LinearLayout, activity: MainActivity, baseUrl: String) : this(baseUrl, activity, container)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    suspend fun run() {
        val catalogId = activity.categoryId
        val genre = activity.genreLabel.replace("24/7", "24-7")
        // Form encoding turns spaces into "+", which is rewritten as %20. For example, "News 24/7"
        // becomes "News 24-7", then "News%2024-7".
        val encodedGenre = URLEncoder.encode(genre, "UTF-8").replace("+", "%20")
        val data =
            ResponseCache.requestText(
                "$baseUrl/catalog/tv/$catalogId/genre=$encodedGenre.json",
                expiryMs = 5 * 60_000L,
            )
        val metas = data?.optJSONArray("metas") ?: JSONArray()
        container.removeAllViews()
        if (metas.length() == 0) {
            container.addView(activity.createLabel("No channels in this category right now."))
            return
        }
        for (i in 0 until metas.length()) {
            // Entries that are not JSON objects are skipped.
            val meta = metas.optJSONObject(i) ?: continue
            container.addView(MainActivity.createChannelView(MainActivity.buildChannel(activity, meta), activity))
        }
    }
}
