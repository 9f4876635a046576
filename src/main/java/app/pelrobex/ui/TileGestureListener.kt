/*
 * Touch gestures on a multiview tile (phones and tablets; the tile's touch listener takes every
 * event, so taps arrive here rather than as clicks): a tap is a click on the tile (retry or take
 * the sound), a double tap is ModeGestureListener 2's (the channel search while another tile fits).
 */
package app.pelrobex.ui

import android.view.GestureDetector
import android.view.MotionEvent
import app.pelrobex.MultiviewActivity

class TileGestureListener(private val tile: MultiviewTile, activity: MultiviewActivity) : GestureDetector.SimpleOnGestureListener() {
    private val modes = ModeGestureListener(activity, 2)

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = tile.tileLayout.performClick()

    override fun onDoubleTap(e: MotionEvent): Boolean = modes.onDoubleTap(e)
}
