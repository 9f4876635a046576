/*
 * The views of one poster tile that PosterCard.create builds and PosterCard.bind fills: the outer
 * group (rank numeral + card), the container that focus scales, the rounded card, the poster, the
 * optional title line, the badges and the progress bar. item is the title bound last and hasProgress
 * whether that binding carried a continue-watching percentage.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class PosterHolder(
    @JvmField val group: LinearLayout,
    @JvmField val frame: View,
    @JvmField val card: FrameLayout,
    @JvmField val poster: ImageView,
    @JvmField val title: TextView?,
    @JvmField val theatersBadge: TextView,
    @JvmField val newEpsPill: TextView,
    @JvmField val inListBadge: TextView,
    @JvmField val doneBadge: TextView,
    @JvmField val progressTrack: View,
    @JvmField val progressFill: View,
    @JvmField val rankView: TextView,
) {
    @JvmField var item: Title? = null
    @JvmField var hasProgress = false
}
