/*
 * Moves keyboard focus within a LinearLayout of rows when run. Mode 0 focuses child galleryView,
 * mode 1 focuses the last child of the next row, and mode 2 focuses the second-to-last child of
 * the previous row.
 */
package app.pelrobex.ui

import android.view.ViewGroup
import android.widget.LinearLayout

class FocusRunnable(val value: LinearLayout, val galleryView: Int, val mode: Int) : Runnable {
    // The first layout is not used.
    constructor(owner: LinearLayout, value: LinearLayout, galleryView: Int, mode: Int) : this(value, galleryView, mode)

    override fun run() {
        when (mode) {
            0 -> value.getChildAt(galleryView)?.requestFocus()
            // runCatching swallows the failure when the neighbouring row is missing or is not a
            // ViewGroup.
            1 -> runCatching { (value.getChildAt(galleryView + 1) as ViewGroup).let { it.getChildAt(it.childCount - 1).requestFocus() } }
            2 -> runCatching { (value.getChildAt(galleryView - 1) as ViewGroup).let { it.getChildAt(it.childCount - 2).requestFocus() } }
            else -> value.getChildAt(galleryView)?.requestFocus()
        }
    }
}
