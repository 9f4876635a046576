/*
 * The coroutine block a season tab of a series shown inline starts (ClickHandler 3: `new
 * SeriesInlineLoader(activity, body, null)` handed to launch): the episodes of the season the
 * activity's selectedSeason names, from its detailMeta, as episode cards in [body]. A card's click
 * opens the episode's streams; holding OK opens its menu (ItemLongClickListener 0 with add-ons:
 * watched, progress, report a bad stream; 1 without: watched, progress), whose pick draws the cards
 * again. No code builds ClickHandler 3's tabs now: the featured pages' Details opens a series on
 * DetailsPageBuilder's page (MainActivity.showDetails).
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SeriesInlineLoader(private val activity: MainActivity, private val body: LinearLayout, completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val a = activity
        val meta = a.detailMeta ?: return
        val season = a.selectedSeason?.toIntOrNull() ?: return
        val streams = SyncStore.loadAddons(a).isNotEmpty()
        val repaint = Ref.ObjectRef<Function0<Unit>>()
        repaint.element = {
            body.removeAllViews()
            val episodes = meta.episodes.filter { it.season == season }
            if (episodes.isEmpty()) body.addView(a.messageView("No episodes listed for this season yet."))
            val row = LinearLayout(a)
            for (ep in episodes) row.addView(DetailScreens.episodeCard(a, meta, ep).apply {
                setOnClickListener { a.openEpisode(meta, ep) }
                setOnLongClickListener(ItemLongClickListener(a, ep, meta, repaint, if (streams) 0 else 1))
            })
            body.addView(a.horizontalScroll(row))
            if (a.selectedEpisode > 0) episodes.indexOfFirst { it.episode == a.selectedEpisode }.takeIf { it >= 0 }?.let { row.getChildAt(it)?.requestFocus() }
        }
        repaint.element!!.invoke()
    }
}
