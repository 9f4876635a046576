/*
 * The download button of a details page (phones only), as DownloadManager.buildDownloadButton:
 * it shows DownloadManager.statusIcon for the title and keeps it current while on screen; a tap
 * checks the state and starts the stream lookup (DownloadClickListener -> DownloadLookupTask).
 * urlMapper turns an add-on URL into the one to fetch.
 */
package app.pelrobex.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

fun DownloadManager.buildDownloadButton(activity: Activity, id: String, type: String, name: String, episodeName: String?, season: Int, episode: Int,
    poster: String?, heightDp: Int, urlMapper: (String) -> Any?): View {
    val ref = Ref.ObjectRef<TextView>()
    val button = pill(activity, statusIcon(activity, id)) {}
    button.minHeight = (heightDp * activity.resources.displayMetrics.density + 0.5f).toInt()
    ref.element = button
    button.setOnClickListener(DownloadClickListener(season, episode, urlMapper, ref, activity, id, type, name, episodeName.orEmpty(), poster.orEmpty()))
    val refresh = object : Runnable {
        override fun run() {
            if (!button.isAttachedToWindow) return
            statusIcon(activity, id).let { if (button.text.toString() != it) button.text = it }
            mainHandler.postDelayed(this, 1500L)
        }
    }
    button.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) { mainHandler.removeCallbacks(refresh); mainHandler.postDelayed(refresh, 1500L) }
        override fun onViewDetachedFromWindow(v: View) { mainHandler.removeCallbacks(refresh) }
    })
    return button
}
