/*
 * Fetches the guide and the games one after another, then decides whether the result may still be
 * applied. It does nothing if the overlay was replaced meanwhile. With no current list it always
 * rebuilds, or shows a connection hint. With an existing list it rebuilds only when the content
 * key changed and focus is on the search field or nowhere.
 */
package app.pelrobex.ui

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MultiviewActivity
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Loads the channel guide and games for [app.pelrobex.MultiviewActivity]'s
 * search overlay and (re)builds the channel list, unless the overlay has been
 * replaced, the list is already up to date, or focus has left the search field.
 */
internal class ChannelListLoader(
    private val activity: MultiviewActivity,
    private val root: FrameLayout,
    private val current: JSONObject?,
    private val list: LinearLayout,
    private val channelKey: String,
    private val searchField: EditText,
    private val selection: Ref.ObjectRef<String>,
    private val callback: Ref.BooleanRef,
) {
    suspend fun load() {
        val ch = MultiviewActivity.fetchGuide(activity)
        val g = MultiviewActivity.fetchGames(activity)
        // This is an identity check: a different overlay instance means the one this load served
        // has been replaced, so the result is dropped.
        if (activity.searchOverlay !== root) return
        if (current == null) {
            list.removeAllViews()
            if (ch == null) {
                val hint = TextView(activity)
                hint.text = "Couldn't load the channel list — check your connection."
                hint.setTextColor(activity.textColor)
                hint.setPadding(activity.dp(10), activity.dp(8), activity.dp(10), activity.dp(8))
                list.addView(hint)
                return
            }
        } else {
            // An unchanged key means the list already shows this data. A failed fetch keeps the
            // old list instead of replacing it with the hint.
            if (ch == null || MultiviewActivity.channelListKey(ch, g) == channelKey) return
            val f = root.findFocus()
            // Rebuilding would remove the view that has focus, so a refresh is skipped while focus
            // sits on any overlay view other than the search field.
            if (f != null && f !== searchField) return
        }
        MultiviewActivity.buildChannelSections(activity, selection, searchField, list, callback, ch, g)
    }
}
