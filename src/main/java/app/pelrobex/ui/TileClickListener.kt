/*
 * Clicks on a multiview tile, by code: 0 is the tile's close button, which removes the tile as its
 * long press does (LongClickHandler2's default branch); 1 is the tile itself: a tile that stopped
 * (no stream, or the retry after an error failed) tries its channel again, a playing tile gets the
 * sound.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.MultiviewActivity

class TileClickListener(private val activity: MultiviewActivity, private val tile: MultiviewTile, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (code != 1) { LongClickHandler2(activity, tile, 4).onLongClick(v); return }
        if (tile.player == null && !tile.isActive) {
            // A retry asked for by the user re-arms the one automatic retry (MultiviewPlayerListener).
            tile.isLive = false
            activity.tuneTile(tile, tile.mediaId, tile.mediaType, tile.imdbId)
        } else activity.selectAudio(tile)
    }
}
