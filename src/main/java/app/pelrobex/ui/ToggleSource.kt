/*
 * The action of two details-page buttons for one title's meta. Mode 2 ("Mark as watched", movies)
 * toggles the title's watched mark and its place in the watched list, then refreshes the lists.
 * Mode 3 (Trailer) resolves the YouTube trailer to a direct stream off the main thread and hands
 * it to BannerOrTrailerTask, which plays it, or opens TrailerActivity when no stream was found
 * (ActionRunnable 1).
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

class ToggleSource(private val activity: MainActivity, private val meta: MediaMeta, private val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 2) {
            val watched = SyncStore.saveTitle(activity, Title(meta.id, meta.type, meta.name, meta.poster, null))
            activity.refreshLists()
            activity.toast(if (watched) "Marked as watched" else "Marked as unwatched")
            return
        }
        val ytId = meta.trailer ?: return
        Thread(ActionRunnable(activity, ytId, meta.name, 1)).start()
    }
}
