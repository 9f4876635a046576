/*
 * Decides whether the activity should act as a TV device and builds the placeholder tile that lets
 * the user add a channel. The TV check can also be forced on through a global setting. The tile is
 * a rounded, dashed-border frame holding a centred label. Its clicks are handed to
 * MultiviewClickHandler.
 */
package app.pelrobex.ui

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.pelrobex.MultiviewActivity

/** True on a TV device, or when the "ck_force_tv" global setting is 1. */
fun MultiviewActivity.isTvDevice(): Boolean {
    val uiMode = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    if (uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) return true
    // Any error while reading the setting counts as "not a TV", so the check never throws.
    return runCatching {
        Settings.Global.getInt(getContentResolver(), "ck_force_tv", 0) == 1
    }.getOrDefault(false)
}

/** Focusable placeholder tile that lets the user add another channel. */
fun MultiviewActivity.buildAddTile(): FrameLayout {
    val tile = FrameLayout(this)
    val background = GradientDrawable()
    background.setColor(Color.parseColor("#14102A"))
    background.cornerRadius = dp(12).toFloat()
    // The last two arguments are dash width and gap, 9dp and 7dp, so the border is dashed rather
    // than solid.
    background.setStroke(dp(2), Color.parseColor("#3A3360"), dp(9).toFloat(), dp(7).toFloat())
    tile.background = background
    // Clips the label and focus foreground to the 12dp rounded corners of the background.
    tile.clipToOutline = true
    tile.foreground = focusForeground()
    // Focusable and clickable together let a D-pad select and activate the tile, with the focus
    // foreground showing the selection.
    tile.isFocusable = true
    tile.isClickable = true
    val label = TextView(this)
    label.text = "\uff0b\nAdd channel"
    label.gravity = Gravity.CENTER
    label.setTextColor(textColor)
    label.textSize = 17.0f
    label.layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
    )
    tile.addView(label)
    tile.setOnClickListener(MultiviewClickHandler(this, 0))
    return tile
}
