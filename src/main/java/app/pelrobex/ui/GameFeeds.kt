/*
 * A live game with several feeds (GameFeedsCallback 3 and 7, a game row's long press): its feeds
 * as channel entries {chid, name} with their labels, and the list dialog the player shows them in.
 * The pick goes to StreamResultHandler 2 (MainActivity) or MultiActionLambda 1 (PlayerActivity).
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.AlertDialog
import org.json.JSONArray
import org.json.JSONObject

object GameFeeds {
    /** The feeds (ids, or objects with chid) as {chid, name}, name from [nameOf] (the guide) or blank, and labels (the name, else the id without "cklive:"). */
    @JvmStatic fun channels(feeds: JSONArray, nameOf: (String) -> String?): Pair<ArrayList<JSONObject>, ArrayList<String>> {
        val ids = (0 until feeds.length()).map { feeds.optJSONObject(it)?.optString("chid") ?: feeds.optString(it) }.filter { it.isNotBlank() }.distinct()
        val channels = ids.mapTo(ArrayList()) { JSONObject().put("chid", it).put("name", nameOf(it).orEmpty()) }
        val names = ids.mapTo(ArrayList()) { nameOf(it)?.takeIf { n -> n.isNotBlank() } ?: it.removePrefix("cklive:") }
        return channels to names
    }

    /** A list of [labels] under [title], the one at [current] marked •; the index picked goes to [onPick]. */
    @JvmStatic fun pick(a: Activity, title: String, labels: List<String>, current: Int, onPick: Function1<Any?, *>) {
        AlertDialog.Builder(a).setTitle(title).setItems(labels.mapIndexed { i, l -> (if (i == current) "• " else "") + l }.toTypedArray()) { _, i -> onPick.invoke(i) }.show()
    }
}
