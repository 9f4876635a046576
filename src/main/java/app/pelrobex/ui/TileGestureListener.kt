/*
 * Touch gestures on a multiview tile (phones and tablets; the tile's touch listener takes every
 * event, so taps arrive here rather than as clicks): a tap does what a click on the tile does
 * (retry or take the sound), a double tap opens the channel search while another tile fits.
 */
package app.pelrobex.ui

import android.view.GestureDetector
import android.view.MotionEvent
import app.pelrobex.MultiviewActivity

class TileGestureListener(private val tile: MultiviewTile, private val activity: MultiviewActivity) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        TileClickListener(activity, tile, 1).onClick(tile.tileLayout)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (activity.searchOverlay == null && activity.tiles.size < activity.maxTiles) activity.showSearch()
        return true
    }
}
