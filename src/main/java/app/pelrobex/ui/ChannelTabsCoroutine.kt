@file:JvmName("ChannelTabsCoroutine")

/*
 * Builds the Live TV tab row from the cached catalog, draws the selected tab's body, and can
 * refresh the catalog in the background. The catalog and the render function sit in Ref holders
 * that the tab click listeners and the refresh coroutine also share, so a later catalog swap
 * reaches every closure. styleTabs recolors all tabs against the activity's selected tab after
 * each redraw.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

fun styleTabs(
    tabViews: HashMap<String, TextView>,
    s: MainActivity
) {
    // Only the tab whose title equals selectedLiveTab gets the accent background; every other tab
    // gets a fixed dark fill.
    for ((title, tv) in tabViews) {
        val on = title == s.selectedLiveTab
        tv.setTextColor(if (on) s.activeTextColor else s.inactiveTextColor)
        tv.background = s.roundedBackground(if (on) SyncStore.getAccentColor(s) else Color.parseColor("#241F3D"), 20, -1)
    }
}

suspend fun ChannelTabsCoroutine(
    scope: CoroutineScope,
    s: MainActivity,
    tabRow: LinearLayout,
    body: LinearLayout,
    rail: LinearLayout,
    filterWrap: LinearLayout,
    pageKey: String
) {
    val channelCatalogRef = Ref.ObjectRef<JSONObject?>()
    // The catalog may be null, in which case channels below is empty and only the fixed tabs
    // appear.
    channelCatalogRef.element = s.loadLiveCatalog(true)
    // This is read once on entry, so the background refresh follows the setting as it was then.
    val refreshInBackground = s.refreshLiveTvOnOpen

    // Distinct, non-blank sections in catalog order.
    val sections = LinkedHashSet<String>()
    val channels = channelCatalogRef.element?.optJSONArray("channels") ?: JSONArray()
    for (i in 0 until channels.length()) {
        val channel = channels.optJSONObject(i) ?: continue
        channel.optString("section")?.takeIf { it.isNotBlank() }?.let { sections.add(it) }
    }

    // Known sections first in this order, unknown ones after them as found.
    val ORDER = listOf("Sports", "NFL", "NBA", "MLB", "NHL", "WNBA", "Movies", "Entertainment", "News", "Kids", "Documentary", "Lifestyle", "Music", "Faith", "Weather", "Shopping", "General")
    val found = sections.toList()
    val ordered = LinkedHashSet(
        found.sortedWith(
            compareBy<String>(
                { sec -> ORDER.indexOf(sec).let { if (it == -1) ORDER.size else it } },
                { found.indexOf(it) }
            )
        )
    )
    // Upcoming, Local and 24/7 appear only when no custom live source is set; Guide is always
    // first and All Channels is always last.
    var tabs: List<String> = listOf("Guide") +
        (if (s.customLiveSource.isBlank()) listOf("\uD83D\uDCC5 Upcoming") else emptyList()) +
        ordered +
        (if (s.customLiveSource.isBlank()) listOf("Local", "24/7") else emptyList()) +
        listOf("All Channels")
    // Multiview goes in at index 1, right after Guide, for tier 2 and above.
    if (AccountService.getQualityTier(s) >= 2) tabs = ArrayList(tabs).apply { add(1, "\u229E Multiview") }

    val tabViews = HashMap<String, TextView>()
    val renderBodyRef = Ref.ObjectRef<(() -> Unit)?>()
    renderBodyRef.element = ChannelListRenderer(s, renderBodyRef, rail, filterWrap, channelCatalogRef, ordered, channels, tabViews, pageKey)

    // Old tabs are removed first, so reopening the page doesn't duplicate them.
    tabRow.removeAllViews()
    for (t in tabs) {
        val tv = TextView(s)
        tv.text = t
        tv.textSize = 13.5f
        tv.setPadding(s.dp(14), s.dp(7), s.dp(14), s.dp(7))
        tv.isClickable = true
        tv.isFocusable = true
        val params = LinearLayout.LayoutParams(-2, -2)
        params.setMargins(0, 0, s.dp(8), s.dp(8))
        tv.layoutParams = params
        tv.setOnClickListener(LiveTabClickListener(t, s, renderBodyRef, tabViews))
        tabViews[t] = tv
        tabRow.addView(tv)
    }

    val guideTab = tabViews["Guide"]
    if (guideTab != null) {
        s.guideTabView = guideTab
        guideTab.post(ViewPostTask(s, guideTab, scope, 8))
    }
    styleTabs(tabViews, s)
    val renderBody = renderBodyRef.element
        ?: throw UninitializedPropertyAccessException("lateinit property renderBody has not been initialized")
    renderBody()
    s.restoreFocus(body, 20)

    // Re-pull the catalog in the background and redraw once it arrives.
    if (refreshInBackground) s.uiScope.launch { LiveTvRefreshCoroutine(s, filterWrap, channelCatalogRef, renderBodyRef, body, tabViews) }
}
