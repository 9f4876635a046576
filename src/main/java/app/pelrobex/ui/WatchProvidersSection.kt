/*
 * Fills a title's detail layout with where-to-watch information from TmdbClient: provider buttons
 * when offers exist, otherwise a theatrical notice for recent movies, otherwise a plain message.
 * Every branch adds nothing when any addon is stored, so the section only appears when there are
 * no addons. addProviderButton builds each styled, clickable chip and hands its clicks to
 * ChannelClickListener along with the title and the full offers.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import app.pelrobex.widgets.StringUtils
import java.util.Calendar

object WatchProvidersSection {

    /** The block DetailPageBuilder launches: `uiScope.launch(block = WatchProvidersSection(meta, layout, owner))`. */
    operator fun invoke(title: MediaMeta, layout: LinearLayout, activity: MainActivity): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
        { load(title, activity, layout) }

    suspend fun load(title: MediaMeta, activity: MainActivity, layout: LinearLayout) {
        val info = TmdbClient.fetchOffers(title.id.substringBefore(":"), title.type)
        // Offers count only when at least one of stream, rent or buy is non-empty; a null or
        // all-empty result falls through to the notices below.
        if (info != null && (info.stream.isNotEmpty() || info.rent.isNotEmpty() || info.buy.isNotEmpty())) {
            if (SyncStore.loadAddons(activity).isNotEmpty()) return
            val heading = StringUtils.makeLabel(activity, "▶ Where to watch")
            StringUtils.styleLabel(heading, activity.textColor, 16f, Typeface.BOLD)
            heading.setPadding(0, activity.dp(10), 0, activity.dp(2))
            layout.addView(heading)
            val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
            for (p in info.stream.take(4)) addProviderButton(row, activity, title, info, p, p, true)
            for (p in info.rent.take(3)) addProviderButton(row, activity, title, info, "Rent · " + p, p, false)
            // Buy is capped at three before the rent check, so a provider also listed for rent
            // drops out and fewer than three buy chips may appear.
            for (p in info.buy.take(3)) {
                if (!info.rent.contains(p)) addProviderButton(row, activity, title, info, "Buy · " + p, p, false)
            }
            layout.addView(activity.wrapRow(row))
            return
        }
        if (title.type != "series") {
            if (SyncStore.loadAddons(activity).isEmpty()) {
                // Takes the leading year digits, so "2024-03-01" gives 2024; an unparseable year
                // becomes 0 and never counts as recent.
                val year = title.year.take(4).toIntOrNull() ?: 0
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                // With the current year 2025, titles dated 2024 or later, future years included,
                // get the theatrical notice and stop here.
                if (year >= currentYear - 1) {
                    val notice = StringUtils.makeLabel(activity, "🎬 In theaters now — home release hasn't happened yet").apply {
                        setTextColor(Color.parseColor("#F5C518"))
                        textSize = 13.5f
                        setTypeface(typeface, Typeface.BOLD)
                        setPadding(0, activity.dp(8), 0, activity.dp(2))
                    }
                    layout.addView(notice)
                    return
                }
            }
        }
        if (SyncStore.loadAddons(activity).isNotEmpty()) return
        val emptyMsg = activity.messageLabel("No streaming-service listings for this title yet.")
        layout.addView(emptyMsg)
    }

    private fun addProviderButton(
        layout: LinearLayout,
        activity: MainActivity,
        title: MediaMeta,
        providers: Providers,
        text: String,
        provider: String,
        highlighted: Boolean,
    ) {
        val btn = StringUtils.makeLabel(activity, text)
        StringUtils.styleLabel(btn, activity.textColor, 13.5f, Typeface.BOLD)
        btn.background = activity.roundedBackground(if (highlighted) SyncStore.getAccentColor(activity) else Color.parseColor("#2C2649"), 18, -1)
        btn.setPadding(activity.dp(14), activity.dp(9), activity.dp(14), activity.dp(9))
        btn.layoutParams = LinearLayout.LayoutParams(
            -2,
            -2,
        ).apply { setMargins(0, activity.dp(4), activity.dp(8), activity.dp(4)) }
        btn.isClickable = true
        btn.isFocusable = true
        btn.setOnClickListener(ChannelClickListener(activity, provider, title, providers, 2))
        layout.addView(btn)
    }
}
