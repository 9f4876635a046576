/*
 * Asks the repository for a title's offers, using a key derived from the item id and its type. It
 * then lays out a heading and one horizontally scrolling row of buttons grouped as stream, rent
 * and buy. Each button gets a ChannelClickListener that carries the service name, the item and the
 * full offers object.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity

/**
 * Fetches the streaming-service listings for [item] and adds a "Where to watch"
 * row of buttons to [container], or a hint when there are no listings.
 */
internal class StreamingOffersLoader(
    private val item: MediaMeta,
    private val container: LinearLayout,
    private val activity: MainActivity,
) {
    suspend fun load() {
        // The result of substringBefore on the item id and ":" is used only as the first argument to
        // fetchOffers.
        val cc = item.id.substringBefore(":")
        val offers = StreamingOffersRepository.fetchOffers(cc, item.type)
        // Both a null result and a result whose three lists are all empty fall through to the
        // hint, so the heading is never shown without at least one button.
        val ok = offers != null && (!offers.stream.isEmpty() || !offers.rent.isEmpty() || !offers.buy.isEmpty())
        if (!ok) {
            container.addView(activity.emptyHint("No streaming-service listings for this title yet."))
            return
        }
        // This assertion cannot throw, because ok being true already proves offers is non-null.
        val o = offers!!

        // A local function, so each listener can capture item and o. Only stream offers get the
        // accent colour; rent and buy offers share one fixed colour.
        fun addOfferButton(application: MainActivity, container: LinearLayout, label: String, streamName: String, watchable: Boolean) {
            val b = TextView(application).apply { text = label }
            b.setTextColor(application.textColor)
            b.textSize = 13.5f
            b.setTypeface(b.typeface, Typeface.BOLD)
            val bg = if (watchable) SyncStore.getAccentColor(application) else Color.parseColor("#2C2649")
            b.background = application.roundedBackground(bg, 18, Color.WHITE)
            b.setPadding(application.dp(14), application.dp(9), application.dp(14), application.dp(9))
            // -2 is LayoutParams.WRAP_CONTENT in both directions, so each button sizes to its
            // label.
            b.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                setMargins(0, application.dp(4), application.dp(8), application.dp(4))
            }
            b.isClickable = true
            b.isFocusable = true
            b.setOnClickListener(ChannelClickListener(activity, streamName, item, o, 0))
            container.addView(b)
        }

        container.addView(TextView(activity).apply {
            text = "▶ Where to watch"
            setTextColor(activity.textColor)
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, activity.dp(8), 0, activity.dp(2))
        })
        val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        // The lists are capped at 4 stream, 3 rent and 3 buy buttons. Stream buttons show the bare
        // service name as their label.
        o.stream.take(4).forEach { sv -> addOfferButton(activity, row, sv, sv, true) }
        o.rent.take(3).forEach { sv -> addOfferButton(activity, row, "Rent · $sv", sv, false) }
        // A buy entry is skipped when the same service appears anywhere in the rent list. For
        // example, rent [A, B] with buy [B, C] gives "Rent · A", "Rent · B" and "Buy · C".
        o.buy.take(3).forEach { sv -> if (!o.rent.contains(sv)) addOfferButton(activity, row, "Buy · $sv", sv, false) }
        container.addView(activity.horizontalScroller(row))
    }
}
