/*
 * A live game with several feeds (GameFeedsCallback 3 and 7): its feeds in a list under the game's
 * title, the channel clicked marked •; the feed picked plays.
 */
package app.pelrobex.ui

import android.app.Activity
import android.app.AlertDialog
import org.json.JSONArray

object GameFeeds {
    @JvmStatic fun pick(a: Activity, feeds: JSONArray, title: String, current: String?, play: (String) -> Unit) {
        val ids = (0 until feeds.length()).map { feeds.optString(it) }.filter { it.isNotBlank() }
        val labels = ids.map { (if (it == current) "• " else "") + it.removePrefix("cklive:") }.toTypedArray()
        AlertDialog.Builder(a).setTitle(title).setItems(labels) { _, i -> play(ids[i]) }.show()
    }
}
