/*
 * Handles taps by branching on an integer id, casting the untyped host, subject and extra fields
 * to whatever that branch needs; a mismatched type throws ClassCastException when the view is
 * clicked. The branches do several jobs. One forces the soft keyboard onto a field. Others open or
 * resume an item, flip a setting and refresh its label, or jump to the Discover tab with a filter.
 * Another picks a Live TV group. The update branches start a download on a background thread and
 * write progress into a text view or button.
 */
package app.pelrobex.ui

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import app.pelrobex.PlayerActivity
import kotlin.concurrent.thread

internal class ActionClickListener(
    private val host: Any?,
    private val subject: Any?,
    private val extra: Any?,
    private val id: Int,
) : View.OnClickListener {

    /**
     * Takes the id first at the call site and reorders the arguments into the primary
     * constructor's host, subject, extra, id order.
     */
    constructor(id: Int, activity: MainActivity, subject: Any?, extra: Any?) : this(activity, subject, extra, id)

    /** The action and kind of the class's Java form: whatever the kind, a click runs the action. */
    @JvmField var action: Function0<*>? = null
    @JvmField var kind = 0

    constructor(action: Function0<*>, kind: Int) : this(null, null, null, -1) {
        this.action = action
        this.kind = kind
    }

    override fun onClick(v: View?) {
        action?.let { it.invoke(); return }
        when (id) {
            0 -> {
                val activity = host as MainActivity
                // The window's soft-input mode is made always-visible before the field takes
                // focus; SHOW_FORCED then asks the input method manager to open the keyboard
                // without a touch on the field.
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                val focus = subject as FocusTarget
                focus.requestFocus()
                (extra as InputMethodManager).showSoftInput(focus, InputMethodManager.SHOW_FORCED)
            }
            1 -> {
                val allEpisodes = subject as Int?
                val act = host as MainActivity
                val series = extra as MediaItem3
                // Only whether subject is null matters: any Int resumes the item, null opens it,
                // and the number itself is never read.
                if (allEpisodes != null) act.resumeItem(series) else act.openItem(series)
            }
            2 -> {
                val toggle = host as () -> Unit
                val enabled = extra as () -> Boolean
                toggle()
                val notif = subject as TextView
                // The label is read after toggle() runs, so it shows the new state.
                notif.text = if (enabled()) "On" else "Off"
            }
            3 -> {
                val mediaType = subject as String?
                val activity = host as MainActivity
                // Any type other than "series", null included, becomes "movie"; resetting the page
                // to 0 makes the new filter start from its first page.
                activity.discoverType = if (mediaType == "series") "series" else "movie"
                activity.discoverFilter = extra as String
                activity.discoverPage = 0
                activity.selectTab("Discover")
            }
            4 -> {
                val activity = host as MainActivity
                activity.liveGroup = subject as String
                activity.liveMode = "Guide"
                // The guide is reloaded before the dialog is dismissed and the tab switched.
                activity.reloadLive()
                (extra as Dialog).dismiss()
                activity.selectTab("Live TV")
            }
            5 -> (host as MainActivity).openEpisode(subject as BoardItem, extra as Episode)
            6 -> {
                val row = subject as LinearLayout
                val act = host as MainActivity
                val info = extra as UpdateInfo
                // The row must have at least two children, and child 1 must be a TextView, because
                // progress text is written there.
                val tv = row.getChildAt(1) as TextView
                val status = StatusTextCallback(2, tv)
                status.invoke("Downloading v" + info.version + "…")
                // The download runs on a new thread and reports through the same status callback.
                thread(block = UpdateDownloadTask(act, info, status, 8))
            }
            7 -> {
                val item = subject as MediaItem3
                val activity = host as MainActivity
                activity.discoverType = if (item.type == "series") "series" else "movie"
                activity.discoverFilter = extra as String
                activity.discoverPage = 0
                activity.selectTab("Discover")
            }
            else -> {
                val activity = host as PlayerActivity
                // Every id other than 0 to 7 lands here; the player is paused if one exists, and
                // status text goes to the given button.
                activity.player?.pause()
                val status = StatusButtonCallback(extra as Button, 2)
                val info = subject as UpdateInfo
                status.invoke("Downloading v" + info.version + "…")
                thread(block = UpdateDownloadTask(activity, info, status, 8))
            }
        }
    }
}
