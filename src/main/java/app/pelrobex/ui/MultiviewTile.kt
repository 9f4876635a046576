/*
 * Builds the view tree for one multiview tile and holds that tile's playback state. The player
 * view, centered badge, mute indicator, bottom title label and close button all sit in one rounded
 * FrameLayout. That layout sends clicks and long-clicks to listeners that receive this tile and a
 * numeric code. Touch gestures are added only outside TV mode. Player and track selector start
 * null, and both track selections start at -1.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import app.pelrobex.MultiviewActivity
import app.pelrobex.R

/**
 * State + view construction for one multiview tile.
 */
class MultiviewTile(activity: MultiviewActivity) {
    /**
     * -1 is MATCH_PARENT, so the video fills the tile.
     */
    @JvmField
    val playerView: PlayerView = (activity.layoutInflater.inflate(R.layout.player_view, null) as PlayerView)
        .apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }

    @JvmField
    val titleBadge = TextView(activity).apply {
        setTextColor(Color.WHITE); setTextSize(14f); gravity = Gravity.CENTER
        setPadding(activity.dp(14), activity.dp(8), activity.dp(14), activity.dp(8))
        background = GradientDrawable().apply { setColor(0xB3000000.toInt()); cornerRadius = activity.dp(8).toFloat() }
        // -2 is WRAP_CONTENT, so the badge sizes to its text and stays centered.
        layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.CENTER)
    }

    val muteIndicator = TextView(activity).apply {
        text = "🔇"; textSize = 15f; visibility = View.GONE
        setPadding(activity.dp(7), activity.dp(3), activity.dp(7), activity.dp(3))
        background = GradientDrawable().apply { setColor(0x99000000.toInt()); cornerRadius = activity.dp(8).toFloat() }
        layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply {
            // Off TV the end margin is 46dp, which clears the 32dp close button plus its 8dp
            // margin. On TV the button is hidden, so 8dp is enough.
            setMargins(0, activity.dp(8), if (activity.isTv) activity.dp(8) else activity.dp(46), 0)
        }
    }

    val titleLabel = TextView(activity).apply {
        setTextColor(Color.WHITE); setTextSize(12.5f); setTypeface(typeface, Typeface.BOLD)
        setMaxLines(1)
        setPadding(activity.dp(8), activity.dp(3), activity.dp(8), activity.dp(3))
        background = GradientDrawable().apply { setColor(0x99000000.toInt()); cornerRadius = activity.dp(8).toFloat() }
        layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.START).apply {
            setMargins(activity.dp(8), 0, 0, activity.dp(8))
        }
    }

    val tileLayout = FrameLayout(activity).apply {
        background = GradientDrawable().apply { setColor(Color.parseColor("#0E0C18")); cornerRadius = activity.dp(12).toFloat() }
        // Clips the children, including the video, to the rounded corners of the background.
        clipToOutline = true
        foreground = activity.buildFocusDrawable()
        isFocusable = true; isClickable = true; isLongClickable = true
        val closeButton = TextView(activity).apply {
            text = "✕"; setTextColor(Color.WHITE); textSize = 15f; gravity = Gravity.CENTER
            background = GradientDrawable().apply { setColor(0x99000000.toInt()); cornerRadius = activity.dp(16).toFloat() }
            layoutParams = FrameLayout.LayoutParams(activity.dp(32), activity.dp(32), Gravity.TOP or Gravity.END).apply {
                setMargins(0, activity.dp(8), activity.dp(8), 0)
            }
            // Hidden on TV, which is why the mute indicator can sit at 8dp there.
            visibility = if (activity.isTv) View.GONE else View.VISIBLE
            setOnClickListener(TileClickListener(activity, this@MultiviewTile, 0))
        }
        // Views are added in drawing order, so later ones draw above the video, ending with the
        // close button on top.
        addView(playerView); addView(titleBadge); addView(muteIndicator)
        addView(titleLabel); addView(closeButton)
        // The close button passes code 0 and the tile itself passes 1, both with this tile.
        setOnClickListener(TileClickListener(activity, this@MultiviewTile, 1))
        setOnLongClickListener(LongClickHandler2(activity, this@MultiviewTile, 4))
    }

    // Playback state
    @JvmField
    var player: ExoPlayer? = null
    var trackSelector: DefaultTrackSelector? = null
    var title: String? = null
    var isActive = false
    @JvmField
    var isPrepared = false
    @JvmField
    var isLive = false
    @JvmField
    var mediaId = ""
    @JvmField
    var mediaType = ""
    @JvmField
    var imdbId = ""
    var selectedVideo = -1
    var selectedAudio = -1
    /**
     * The type is nullable, so it keeps a third, unset state until it is assigned.
     */
    var isPlayingAudio: Boolean? = null

    /**
     * This runs after the property initializers above, so tileLayout already exists when the touch
     * listener is attached.
     */
    init {
        // Touch gestures are only wired up outside TV mode
        if (!activity.isTv) {
            val gestureDetector = GestureDetector(activity, TileGestureListener(this, activity))
            tileLayout.setOnTouchListener(DetectorTouchListener(gestureDetector, 1))
        }
    }
}
