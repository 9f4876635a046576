/*
 * Clicks and long-clicks on a multiview tile, by code: 0 is the tile's close button and removes
 * the tile, as does a long press (code 4); 1 is the tile itself: a tile that stopped (no stream, or
 * the retry after an error failed) tries its channel again, a playing tile gets the sound.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.MultiviewActivity

class TileClickListener(private val activity: MultiviewActivity, private val tile: MultiviewTile, private val code: Int) :
    View.OnClickListener, View.OnLongClickListener {
    override fun onClick(v: View?) {
        if (code != 1) { activity.removeTile(tile); return }
        if (tile.player == null && !tile.isActive) {
            // A retry asked for by the user re-arms the one automatic retry (MultiviewPlayerListener).
            tile.isLive = false
            activity.tuneTile(tile, tile.mediaId, tile.mediaType, tile.imdbId)
        } else activity.selectAudio(tile)
    }

    override fun onLongClick(v: View?): Boolean {
        activity.removeTile(tile)
        return true
    }
}
