/*
 * The Live TV section tabs' colours, under the name Java calls them by (ClickHandler 4:
 * ChannelTabsCoroutine.styleTabs): the selected tab (selectedLiveTab) gets the accent fill, the
 * others a dark one. ChannelTabsCoroutine.kt holds the same step for its own tab row; while that
 * file is out of the build, this facade stands for it.
 */
@file:JvmName("ChannelTabsCoroutine")
package app.pelrobex.ui

import android.graphics.Color
import android.widget.TextView
import app.pelrobex.MainActivity

@JvmName("styleTabs")
fun styleLiveTabs(tabViews: HashMap<*, *>, s: MainActivity) {
    for ((title, tv) in tabViews) {
        if (tv !is TextView) continue
        val on = title == s.selectedLiveTab
        tv.setTextColor(if (on) s.activeTextColor else s.inactiveTextColor)
        tv.background = s.roundedBackground(if (on) SyncStore.getAccentColor(s) else Color.parseColor("#241F3D"), 20, -1)
    }
}
