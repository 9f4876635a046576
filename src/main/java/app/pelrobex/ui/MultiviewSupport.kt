/*
 * MainActivity members that MultiviewActivity's shared listeners (ActionClickListener2,
 * InputTextWatcher, MainThreadTask) call: the library list filter, row focus and the genre order.
 */
package app.pelrobex.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object MultiviewSupport {
    /** Shows the rows of [list] whose text holds [query] and, unless "All", the active filter. */
    @JvmStatic
    fun applyFilters(activity: MainActivity, query: String, list: LinearLayout) {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val text = texts(row)
            val match = text.contains(query, true) && (activity.activeFilter == "All" || text.contains(activity.activeFilter, true))
            row.visibility = if (match) View.VISIBLE else View.GONE
        }
    }

    private fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** Focus to the first row of [group] that can take it. */
    @JvmStatic
    fun restoreRowFocus(activity: MainActivity, group: ViewGroup): Boolean =
        (0 until group.childCount).any { MainActivity.firstFocusable(group.getChildAt(it))?.requestFocus() == true }

    /** Saves the picked genres in their order; [onJob] keeps the latest save. */
    @JvmStatic
    fun updateOrder(activity: MainActivity, names: ArrayList<*>, onJob: Function1<Job, *>) {
        val order = names.joinToString(",")
        onJob(activity.scope.launch(Dispatchers.IO) { activity.getSharedPreferences("genres", 0).edit().putString("order", order).apply() })
    }

    /** Marks the chip of [row] (from index [from] on) whose label is [selected]. */
    @JvmStatic
    fun bindChips(selected: String?, row: LinearLayout, from: Int) {
        for (i in from until row.childCount) row.getChildAt(i).let { it.isSelected = texts(it) == selected }
    }
}
