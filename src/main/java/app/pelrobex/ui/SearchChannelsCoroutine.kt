/*
 * Searches a live catalog for channels and replaces both result lists with the matches.
 */
package app.pelrobex.ui

import android.widget.EditText
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import org.json.JSONArray
import java.net.URLEncoder

suspend fun SearchChannelsCoroutine(base: String, s: MainActivity, qq: String, input: EditText, results: LinearLayout, otherResults: LinearLayout) {
    // URLEncoder encodes spaces as +, so they are rewritten to %20 for the path segment.
    val url = "$base/catalog/tv/${s.liveCatalogId}/search=${URLEncoder.encode(qq, "UTF-8").replace("+", "%20")}.json"
    val j = ResponseCache.fetchRemote(url)
    if (qq != input.text.toString().trim()) return // a newer search superseded this
    val metas = j?.optJSONArray("metas") ?: JSONArray()
    results.removeAllViews(); otherResults.removeAllViews()
    // A missing or empty metas array produces a single empty-state row.
    if (metas.length() == 0) results.addView(s.emptyStateView("No channels or shows match."))
    else for (i in 0 until metas.length()) { val m = metas.optJSONObject(i) ?: continue; results.addView(MainActivity.metaRow(MainActivity.metaFromJson(s, m), s)) }
}

/** The coroutine block that Java callers hand to launch: `new SearchChannelsCoroutine(..., null)`. */
class SearchChannelsCoroutine(
    private val base: String, private val s: MainActivity, private val qq: String, private val input: EditText,
    private val results: LinearLayout, private val otherResults: LinearLayout, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = SearchChannelsCoroutine(base, s, qq, input, results, otherResults)
}
