/*
 * Adds a where-to-watch section to a title's detail container. It looks up providers for the
 * title. If any are found and no add-ons are stored, it adds a header, a caption and a row of
 * service buttons. If none are found, a recent non-series title with no add-ons gets an
 * in-theaters label instead.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import java.util.Calendar

private suspend fun whereToWatch(meta: MediaMeta, box: LinearLayout, c: MainActivity) {
    val id = meta.id.substringBefore(":")
    val providers = JsonUtils.fetchProviders(id, meta.type)

    // A null result or three empty lists falls through to the in-theaters check.
    if (providers != null && (providers.stream.isNotEmpty()
            || providers.rent.isNotEmpty() || providers.buy.isNotEmpty())
    ) {
        // With any add-on stored, this return skips both the provider buttons and the in-theaters
        // label.
        if (SyncStore.loadAddons(c).isNotEmpty()) return

        box.addView(StringUtils.createTextView(c, "▶ Where to watch").apply {
            StringUtils.applyTextStyle(this, c.typeface, 20f, Typeface.BOLD)
            setPadding(0, c.dp(18), 0, c.dp(2))
        })
        box.addView(c.bodyText("Stream, rent, or buy from these services:"))

        val row = LinearLayout(c).apply { orientation = LinearLayout.HORIZONTAL }
        // Streaming services are drawn in the accent colour and rent or buy entries in a fixed
        // dark colour. Every click passes the service name, the title and the full provider lists
        // to channelClick.
        fun addButton(label: String, name: String, owned: Boolean) {
            row.addView(StringUtils.createTextView(c, label).apply {
                StringUtils.applyTextStyle(this, c.typeface, 16f, Typeface.BOLD)
                background = MainActivity.roundedBackground(if (owned) SyncStore.getAccentColor(c) else Color.parseColor("#2C2649"), c.dp(22))
                setPadding(c.dp(20), c.dp(13), c.dp(20), c.dp(13))
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, c.dp(6), c.dp(10), c.dp(8))
                }
                isClickable = true
                isFocusable = true
                setOnClickListener { c.channelClick(name, meta, providers) }
            })
        }
        // Each list is capped at four. Rent entries are A and B, and buy entries are A and C. The
        // buttons are then Rent A, Rent B and Buy C.
        providers.stream.take(4).forEach { addButton(it, it, true) }
        providers.rent.take(4).forEach { addButton(StringUtils.withPrefix("Rent · ", it), it, false) }
        // Buy shown only for services not already offering it as a rental.
        providers.buy.take(4).forEach { if (!providers.rent.contains(it)) addButton(StringUtils.withPrefix("Buy · ", it), it, false) }
        box.addView(c.wrapInScroll(row))
        return
    }

    // No availability found: a non-series title from this or last year with no
    // add-ons installed is labelled as still in theaters.
    if (meta.type != "series" && SyncStore.loadAddons(c).isEmpty()) {
        // A year that cannot be parsed becomes 0, which never passes the check below.
        val year = meta.year.take(4).toIntOrNull() ?: 0
        if (year >= Calendar.getInstance().get(Calendar.YEAR) - 1) {
            box.addView(StringUtils.createTextView(c, "🎬 In theaters now — home release hasn't happened yet").apply {
                setTextColor(Color.parseColor("#F5C518"))
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(0, c.dp(12), 0, c.dp(4))
            })
        }
    }
}

/** The coroutine block DetailsPageBuilder launches: `WhereToWatchSection(null, meta, box, activity)`. */
class WhereToWatchSection(
    completion: kotlin.coroutines.Continuation<*>?, private val meta: MediaMeta, private val box: LinearLayout, private val c: MainActivity,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = whereToWatch(meta, box, c)
}
