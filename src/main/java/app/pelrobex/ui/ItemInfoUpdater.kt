/*
 * Fetches fresh metadata for one selected title and shows it in the title and meta text views,
 * then starts loading the item's logo from its background or poster image. The shared selection
 * index is checked after the fetch, so a result that arrives after the user has moved on is
 * dropped.
 */
package app.pelrobex.ui

import android.widget.ImageView
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref

// Runs asynchronously, fetches fresh metadata, then updates the info block and logo.
internal class ItemInfoUpdater(
    private val capturedTitle: Title, private val idx: Int, private val selectedIndex: Ref.IntRef,
    private val tvTitle: TextView, private val tvMeta: TextView, private val hasTmdbKey: Boolean,
    private val statusText: TextView, private val activity: MainActivity,
    private val tmdbType: Int, private val tmdbId: Int,
    private val logoView: ImageView
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new ItemInfoUpdater(..., null)`; the trailing Continuation is unused. */
    constructor(capturedTitle: Title, idx: Int, selectedIndex: Ref.IntRef, tvTitle: TextView, tvMeta: TextView, hasTmdbKey: Boolean, statusText: TextView, activity: MainActivity, tmdbType: Int, tmdbId: Int, logoView: ImageView, completion: kotlin.coroutines.Continuation<*>?) : this(capturedTitle, idx, selectedIndex, tvTitle, tvMeta, hasTmdbKey, statusText, activity, tmdbType, tmdbId, logoView)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        invoke()
    }

    suspend fun invoke() {
        val fm = Repository.fetchMeta(capturedTitle.mediaType, capturedTitle.titleId)
        // Skip the update if the selection moved on while loading
        if (fm == null || idx != selectedIndex.element) return
        MainActivity.showItemInfo(tvTitle, tvMeta, hasTmdbKey, statusText, fm)
        // The background is preferred, and the poster is used only when there is no background.
        val bgUrl = fm.background ?: fm.poster
        // URLs on metahub.space never trigger a logo load.
        if (bgUrl != null && !bgUrl.contains("metahub.space")) {
            MainActivity.loadItemLogo(activity, tmdbType, tmdbId, idx, selectedIndex, logoView, bgUrl)
        }
    }
}
