/*
 * Renders each episode of one show as a card built entirely in code: a rounded thumbnail with
 * optional play, watched and progress overlays, a numbered title line and an optional date label.
 * The list and the select and focus callbacks sit in Ref.ObjectRef holders whose element is read
 * at each bind or event, so callers can replace them without making a new adapter. Watched state
 * and playback position are read from SyncStore during binding. Focusing a card writes its name
 * and overview into the shared title and subtitle views and records it in focusedEpisode before
 * calling onFocus.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pelrobex.MainActivity
import app.pelrobex.R
import app.pelrobex.util.StringUtils
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Adapter for episode cards: thumbnail with watched mark and progress bar, title and air date.
 */
class EpisodeAdapter(
    private val items: Ref.ObjectRef<List<Episode>>,
    private val activity: MainActivity,
    private val allowAction: Boolean,
    private val show: MediaMeta,
    private val onSelect: Ref.ObjectRef<(Episode) -> Unit>,
    private val titleView: TextView,
    private val subtitleView: TextView,
    private val onFocus: Ref.ObjectRef<((Episode) -> Unit)?>,
    private val focusedEpisode: Ref.ObjectRef<Episode?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stable ids let RecyclerView match holders to items through getItemId rather than by position
     * alone.
     */
    init { setHasStableIds(true) }
    override fun getItemCount(): Int = items.element.size
    /**
     * The id is the episode number, so with stable ids on, the items in one list need distinct
     * numbers for RecyclerView to keep their holders apart.
     */
    override fun getItemId(pos: Int): Long = items.element[pos].episode.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder is only an empty frame, and all card views are created in onBindViewHolder.
        // Clipping is turned off so children may draw outside the frame's bounds.
        val root = FrameLayout(activity); root.clipChildren = false; root.clipToPadding = false
        return ItemViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are reused, so earlier content is removed and every bind rebuilds the card from
        // scratch for the current position.
        val root = holder.itemView as FrameLayout; root.removeAllViews()
        val episode = items.element[position]

        // Read once and then used by the thumbnail loader, the checkmark, the progress bar and the
        // title color, so all of them agree within one bind.
        val watched = SyncStore.isWatched(activity, episode.id)
        val cell = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL; isClickable = true; isFocusable = true; isLongClickable = true
            layoutParams = LinearLayout.LayoutParams(activity.dp(200), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(activity.dp(4), activity.dp(2), activity.dp(4), activity.dp(2))
            }
            setPadding(activity.dp(2), activity.dp(2), activity.dp(2), activity.dp(2))
            // Draws a white rounded stroke over the card only while it has focus. The empty state
            // set matches every other state and draws nothing.
            foreground = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), GradientDrawable().apply {
                    setColor(Color.TRANSPARENT); cornerRadius = activity.dp(10).toFloat()
                    setStroke(activity.dp(3), Color.WHITE)
                })
                addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
            }
            // With allowAction false, a click opens the info screen for the show and this episode
            // instead of calling onSelect.
            setOnClickListener { if (allowAction) onSelect.element(episode) else activity.openMoreInfo(show, episode) }
            // Returning true consumes the long press so that no click follows it. A choice made in
            // the options menu is passed to whatever onSelect holds at that moment.
            setOnLongClickListener { activity.showEpisodeOptions(show, episode) { onSelect.element(it) }; true }
            // Losing focus changes nothing, so the title, the subtitle and focusedEpisode keep
            // showing the last focused episode.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    titleView.text = episode.name
                    subtitleView.text = episode.overview
                    focusedEpisode.element = episode
                    onFocus.element?.invoke(episode)
                }
            }
        }
        val dimColor = activity.dimColor
        // Thumbnail + watched checkmark overlay
        val thumbFrame = FrameLayout(activity).apply {
            tag = "ep:${show.id}|${episode.id}"
            layoutParams = LinearLayout.LayoutParams(activity.dp(196), activity.dp(110))
            background = MainActivity.roundedBackground(Color.parseColor("#1B1830"), activity.dp(8))
            // Clips the thumbnail and its overlays to the outline of the rounded background.
            clipToOutline = true
        }
        thumbFrame.addView(ImageView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            VersionUtils.loadImage(this, activity, episode.thumbnail, watched)
        })
        // Unaired episodes get a round play icon centered over the thumbnail, and the whole card
        // is dimmed to 0.55 alpha at the end of binding.
        if (!episode.aired) {
            thumbFrame.addView(ImageView(activity).apply {
                setImageResource(R.drawable.ic_play); setColorFilter(dimColor)
                background = GradientDrawable().apply { setColor(Color.parseColor("#B3000000")); shape = GradientDrawable.OVAL }
                setPadding(activity.dp(10), activity.dp(10), activity.dp(10), activity.dp(10))
                layoutParams = FrameLayout.LayoutParams(activity.dp(44), activity.dp(44), Gravity.CENTER)
            })
        }
        // Watched thumbnails get a small bordered checkmark badge in the top end corner.
        if (watched) {
            thumbFrame.addView(TextView(activity).apply {
                text = "✓"; textSize = 11f; setTextColor(dimColor); setTypeface(typeface, Typeface.BOLD)
                background = GradientDrawable().apply { setColor(Color.parseColor("#CC000000")); cornerRadius = activity.dp(9).toFloat(); setStroke(activity.dp(1), Color.parseColor("#F5C518")) }
                setPadding(activity.dp(5), activity.dp(1), activity.dp(5), activity.dp(1))
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply { setMargins(0, activity.dp(5), activity.dp(5), 0) }
            })
        }
        // Watched episodes show a full bar; others only once more than a second has been played
        val progressPct = if (watched) 100 else SyncStore.getPosition(activity, episode.id)?.let { (pos, dur) ->
            if (dur > 0 && pos > 1000) (pos * 100 / dur).toInt() else null
        } ?: -1
        // A value of -1 means no bar is drawn. Otherwise a dark track spans the full width, and
        // the accent bar covers progressPct of the 196 dp width, with a minimum of 6 dp. For
        // example, 300000 played of 1200000 gives 25 percent and a 49 dp bar, while a watched
        // episode gets 100 and fills the track.
        if (progressPct >= 0) {
            thumbFrame.addView(View(activity).apply {
                // Both bars share the epbar tag. The track is added first so that the accent bar
                // draws on top of it.
                tag = "epbar"; setBackgroundColor(Color.parseColor("#66000000"))
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, activity.dp(4), Gravity.BOTTOM)
            })
            thumbFrame.addView(View(activity).apply {
                tag = "epbar"; setBackgroundColor(SyncStore.accentColor(activity))
                layoutParams = FrameLayout.LayoutParams(max(activity.dp(6), activity.dp(196) * progressPct / 100), activity.dp(4), Gravity.BOTTOM or Gravity.START)
            })
        }
        cell.addView(thumbFrame)
        val highlightColor = activity.highlightColor
        // Title
        cell.addView(TextView(activity).apply {
            // Watched episodes use the highlight color for the title and others use the dim color.
            // The text is kept to one line and ends in an ellipsis when too long.
            text = "${episode.episode}. ${episode.name}"; setTextColor(if (watched) highlightColor else dimColor)
            textSize = 13.5f; maxLines = 1; typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ellipsize = TextUtils.TruncateAt.END; setPadding(activity.dp(2), activity.dp(5), activity.dp(2), 0)
        })
        // Date / upcoming badge
        episode.released?.let { dateStr ->
            cell.addView(StringUtils.createLabel(activity, dateStr).apply {
                // Episodes without a released string get no date line. Aired dates use the
                // highlight color and unaired ones a fixed separate color.
                setTextColor(if (episode.aired) highlightColor else Color.parseColor("#F5C518")); textSize = 11f
                setPadding(activity.dp(2), activity.dp(1), activity.dp(2), activity.dp(2))
            })
        }
        if (!episode.aired) cell.alpha = 0.55f
        root.addView(cell)
    }
}

/**
 * The adapter in DetailsPageBuilder's form: its series part hands over the page's Refs (the season
 * tabs' refresh, the view KeyNavigationListener 1 returns to from a tab, the season strip) where
 * the constructor takes the card's callbacks. A card's click opens the episode's streams
 * (MainActivity.openEpisode; without add-ons the info screen), and the card that gets focus is
 * remembered in [summary] for the tabs' Down key. The tabs' refresh and the strip stay with the
 * page (SeasonTabsBuilder, BoardRefreshAction); the cards don't call them.
 */
@Suppress("UNUSED_PARAMETER")
fun EpisodeAdapter(
    items: Ref.ObjectRef<List<Episode>>,
    activity: MainActivity,
    allowAction: Boolean,
    show: MediaMeta,
    tabs: Ref.ObjectRef<() -> Unit>,
    titleView: TextView,
    subtitleView: TextView,
    summary: Ref.ObjectRef<Any?>,
    strip: Ref.ObjectRef<LinearLayout>
): EpisodeAdapter {
    val onSelect = Ref.ObjectRef<(Episode) -> Unit>().apply { element = { activity.openEpisode(show, it) } }
    // The focused card is the one around the thumbnail tagged with the episode ("ep:<show>|<episode>").
    val onFocus = Ref.ObjectRef<((Episode) -> Unit)?>().apply {
        element = { ep -> titleView.rootView.findViewWithTag<View>("ep:${show.id}|${ep.id}")?.parent?.let { summary.element = it } }
    }
    return EpisodeAdapter(items, activity, allowAction, show, onSelect, titleView, subtitleView, onFocus, Ref.ObjectRef<Episode?>())
}
