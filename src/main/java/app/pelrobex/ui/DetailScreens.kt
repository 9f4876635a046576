/*
 * The parts of the details page as MainActivity hands them out: the movie header (bindDetails),
 * chips and section titles, a season's episode cards (showSeason / rebuildEpisodes, sharing the
 * season-tab Refs; an episode's long press is ItemLongClickListener 0 with add-ons, else
 * EpisodeLongClickListener), the episode streams overlay (EpisodeStreamLoader), the action menu the
 * long-press handlers open, and the stream rows of the Streams section (a long press: LongClickHandler 0).
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import coil.load
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object DetailScreens {

    /** The movie header: logo (or name), the year/rating line, genre chips that open Discover, the overview. */
    fun bindDetails(a: MainActivity, box: LinearLayout, name: String, infoLine: String, genreLine: String, overview: String,
                    extra: String, logo: String?, genres: List<String>, type: String) {
        if (logo != null) box.addView(ImageView(a).apply {
            adjustViewBounds = true; load(logo)
            layoutParams = LinearLayout.LayoutParams(-2, a.dp(74)).apply { topMargin = a.dp(14) }
        }) else box.addView(a.headline(name, 30f).apply { maxLines = 2; ellipsize = TextUtils.TruncateAt.END; setPadding(0, a.dp(14), 0, 0) })
        if (infoLine.isNotBlank()) box.addView(caption(a, infoLine))
        if (genres.isNotEmpty()) {
            val row = LinearLayout(a)
            for (g in genres.take(4)) row.addView(a.chipView(g).apply {
                setOnClickListener { a.contentType = if (type == "series") "series" else "movie"; a.genreFilter = g; a.showSections = false; a.selectTab("Discover") }
            })
            box.addView(a.horizontalScroll(row))
        } else if (genreLine.isNotBlank()) box.addView(caption(a, genreLine))
        if (overview.isNotBlank()) box.addView(a.bodyText(overview).apply {
            setTextColor(Color.parseColor("#E5E5E5")); maxLines = 4; ellipsize = TextUtils.TruncateAt.END; setPadding(0, a.dp(6), 0, a.dp(4))
        })
        if (extra.isNotBlank()) box.addView(caption(a, extra))
    }

    private fun caption(a: MainActivity, text: String) = TextView(a).apply {
        this.text = text; setTextColor(a.secondaryTextColor); textSize = 13f; setPadding(0, a.dp(6), 0, 0)
    }

    /** A rounded label; [focusable] chips take focus and clicks. */
    fun chip(a: MainActivity, text: String, focusable: Boolean) = TextView(a).apply {
        this.text = text; setTextColor(a.textColor); textSize = if (focusable) 13.5f else 12f
        setPadding(a.dp(12), a.dp(6), a.dp(12), a.dp(6))
        background = a.roundedBackground(Color.parseColor("#2C2649"), 14, -1)
        layoutParams = LinearLayout.LayoutParams(-2, -2).apply { setMargins(0, a.dp(6), a.dp(8), a.dp(4)) }
        if (focusable) {
            isFocusable = true; isClickable = true
            setOnFocusChangeListener { v, has -> v.background = a.roundedBackground(if (has) SyncStore.getAccentColor(a) else Color.parseColor("#2C2649"), 14, -1) }
        }
    }

    fun sectionTitle(a: MainActivity, text: String) = TextView(a).apply {
        this.text = text; setTextColor(a.textColor); textSize = 18f; setTypeface(typeface, Typeface.BOLD)
        setPadding(0, a.dp(18), 0, a.dp(6))
    }

    /** The episode the user reached in [meta]: the one of its last stream key "<id>:<season>:<episode>", else the last watched. */
    fun lastWatchedEpisode(a: MainActivity, meta: MediaMeta): Episode? {
        val key = SyncStore.getLastStream(a, meta.id)?.split(":")
        if (key != null && key.size >= 3) {
            val s = key[key.size - 2].toIntOrNull(); val e = key.last().toIntOrNull()
            meta.episodes.firstOrNull { it.season == s && it.episode == e }?.let { return it }
        }
        return meta.episodes.lastOrNull { it.season > 0 && SyncStore.isWatched(a, it.id) }
    }

    /**
     * Shows [season] of [meta]: the season tabs are repainted and the season's episode cards fill
     * [row]. The tab Ref ([tabs]) is wrapped once so a tab click (ClickActionListener) or a
     * watched toggle repaints both the tabs and the episodes of the season then selected. A card's
     * focus (ChipFocusListener) names its episode in [heading] and [overview], is kept in [focused]
     * for the tabs' Down key (seasonTabKeys) and sends Up to the selected tab ([selectedTab]).
     */
    fun showSeason(row: LinearLayout, chips: HashMap<*, *>, seasons: List<*>, a: MainActivity, meta: MediaMeta, heading: TextView,
                   overview: TextView, current: Ref.IntRef, tabs: Ref.ObjectRef<*>, focused: Ref.ObjectRef<*>, selectedTab: Ref.IntRef,
                   scroll: HorizontalScrollView, season: Int, episode: Int?) {
        current.element = season
        a.selectedSeasons[meta.id] = season
        val held = tabs.element
        val builder = (held as? SeasonRepaint)?.tabs ?: held as? Function0<*>
        @Suppress("UNCHECKED_CAST")
        if (held !is SeasonRepaint && builder != null) (tabs as Ref.ObjectRef<Any?>).element =
            SeasonRepaint(builder) { showSeason(row, chips, seasons, a, meta, heading, overview, current, tabs, focused, selectedTab, scroll, current.element, a.selectedEpisode.takeIf { it > 0 }) }
        builder?.invoke()
        val bar = (heading.parent as? ViewGroup)?.let { seasonBar(it) }
        @Suppress("UNCHECKED_CAST")
        if (bar != null) (chips as HashMap<Any?, Any?>).apply {
            clear(); for (i in 0 until minOf(bar.childCount, seasons.size)) put(seasons[i], bar.getChildAt(i))
        }
        val episodes = meta.episodes.filter { it.season == season }
        heading.text = "Season $season · ${episodes.size} episode" + (if (episodes.size == 1) "" else "s")
        overview.text = ""
        row.removeAllViews()
        var pick: View? = null
        // With add-ons an episode's menu also reports a bad stream (ItemLongClickListener 0); its pick repaints through the tab Ref.
        val streams = SyncStore.loadAddons(a).isNotEmpty()
        val repaint = Ref.ObjectRef<Function0<*>>().apply { element = { (tabs.element as? Function0<*>)?.invoke(); Unit } }
        for (ep in episodes) {
            val card = episodeCard(a, meta, ep)
            card.onFocusChangeListener = ChipFocusListener(a, heading, ep, overview, current, tabs, focused, selectedTab, scroll)
            card.setOnClickListener(EpisodeClickListener(true, a, meta, ep, tabs, 0))
            card.setOnLongClickListener(if (streams) ItemLongClickListener(a, ep, meta, repaint, 0)
                else EpisodeLongClickListener(a, ep, meta, row, chips, seasons, heading, overview, current, tabs, focused, selectedTab, scroll))
            row.addView(card)
            if (ep.episode == episode) pick = card
        }
        @Suppress("UNCHECKED_CAST")
        (focused as Ref.ObjectRef<Any?>).element = pick ?: row.getChildAt(0)
        if (episodes.isEmpty()) row.addView(a.messageView("No episodes listed for this season yet."))
        // The rail scrolls the picked episode to 20 dp inside its left edge (ActionRunnable 4).
        pick?.let { v -> scroll.post(ActionRunnable(scroll, v, a, 4)); scroll.post { if (row.hasFocus()) v.requestFocus() } }
    }

    /**
     * Shows [season] in the other page layout (DetailsPageBuilder: season chips over an
     * EpisodeAdapter): the season is selected and the chips repainted through [tabs]
     * (SeasonTabsBuilder, which ends in the page's BoardRefreshAction, so fillBoardSeason); a page
     * without chips, or whose refresher is not set yet, is filled here.
     */
    fun showBoardSeason(season: Int, grid: androidx.leanback.widget.HorizontalGridView?, selected: Ref.IntRef, episodes: Ref.ObjectRef<*>,
                        tabs: Ref.ObjectRef<*>, resume: Episode?, adapter: EpisodeAdapter, meta: MediaMeta, list: LinearLayout,
                        a: MainActivity, focus: Boolean) {
        selected.element = season
        a.selectedSeasons[meta.id] = season
        (tabs.element as? Function0<*>)?.invoke()
        if (a.boardRefresh?.`$adapter` !== adapter || tabs.element !is SeasonTabsBuilder)
            fillBoardSeason(season, grid, selected, episodes, tabs, resume, adapter, meta, list, a, focus)
    }

    /**
     * The episodes of the selected [season] into the adapter's list ([episodes]): the TV grid or,
     * without one, the phone [list] shows them (again after a watched change, BoardRefreshAction);
     * [focus] moves focus to the resume episode (else the first).
     */
    fun fillBoardSeason(season: Int, grid: androidx.leanback.widget.HorizontalGridView?, selected: Ref.IntRef, episodes: Ref.ObjectRef<*>,
                        tabs: Ref.ObjectRef<*>, resume: Episode?, adapter: EpisodeAdapter, meta: MediaMeta, list: LinearLayout,
                        a: MainActivity, focus: Boolean) {
        a.selectedSeasons[meta.id] = season
        val eps = meta.videos.filter { it.season == season }
        @Suppress("UNCHECKED_CAST")
        (episodes as Ref.ObjectRef<Any?>).element = eps
        val at = eps.indexOfFirst { it.id == resume?.id }.coerceAtLeast(0)
        if (grid != null) {
            adapter.notifyDataSetChanged()
            // The grid selects the resume episode, clamped to the list (DispatchRunnable 1; none when empty).
            app.media.DispatchRunnable(eps, at, grid, 1).run()
            if (focus) grid.post { grid.requestFocus() }
            return
        }
        list.removeAllViews()
        for (i in eps.indices) {
            val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            list.addView(holder.itemView)
        }
        if (focus) list.getChildAt(at)?.let { v -> list.post { v.requestFocus() } }
    }

    /** The row of season tabs ("Season 1", "Season 2", ...) under [root], if any. */
    private fun seasonBar(root: ViewGroup): LinearLayout? {
        for (i in 0 until root.childCount) {
            val v = root.getChildAt(i)
            if (v is LinearLayout && v.childCount > 0 && (0 until v.childCount).all { (v.getChildAt(it) as? TextView)?.text?.startsWith("Season ") == true }) return v
            if (v is ViewGroup) seasonBar(v)?.let { return it }
        }
        return null
    }

    /** A season tab builder together with the repaint of the episodes, as the tab Ref holds it after the first showSeason. */
    class SeasonRepaint(val tabs: Function0<*>, private val episodes: () -> Unit) : Function0<Unit> {
        override fun invoke() = episodes()
    }

    /** One episode card: still, watched mark, progress, "E3 · Name" and the air date. */
    fun episodeCard(a: MainActivity, meta: MediaMeta, ep: Episode): LinearLayout {
        val w = a.dp(if (a.isTv()) 240 else 200)
        val card = a.newColumn().apply {
            isFocusable = true; isClickable = true
            background = a.roundedBackground(a.cardColor, 12, -1)
            layoutParams = LinearLayout.LayoutParams(w, -2).apply { setMargins(0, 0, a.dp(12), 0) }
            setPadding(0, 0, 0, a.dp(8))
        }
        val frame = FrameLayout(a)
        frame.addView(ImageView(a).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP; setBackgroundColor(Color.parseColor("#2C2649"))
            (ep.thumbnail ?: meta.background ?: meta.poster)?.let { load(it) }
        }, FrameLayout.LayoutParams(-1, -1))
        if (SyncStore.isWatched(a, ep.id)) frame.addView(TextView(a).apply {
            text = "✓"; setTextColor(Color.WHITE); textSize = 13f; setPadding(a.dp(8), a.dp(2), a.dp(8), a.dp(2))
            background = a.roundedBackground(SyncStore.getAccentColor(a), 10, -1)
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START).apply { setMargins(a.dp(6), a.dp(6), 0, 0) })
        SyncStore.getPosition(a, ep.id)?.let { (pos, dur) ->
            if (dur > 0 && pos > 0 && pos < dur) frame.addView(View(a).apply { setBackgroundColor(SyncStore.getAccentColor(a)) },
                FrameLayout.LayoutParams((w * pos / dur).toInt(), a.dp(3), Gravity.BOTTOM))
        }
        card.addView(frame, LinearLayout.LayoutParams(-1, w * 9 / 16))
        card.addView(TextView(a).apply {
            text = "E${ep.episode} · ${ep.name}"; setTextColor(a.textColor); textSize = 13.5f; maxLines = 2; ellipsize = TextUtils.TruncateAt.END
            setPadding(a.dp(8), a.dp(6), a.dp(8), 0)
        })
        val date = ep.released?.takeIf { it.isNotBlank() }?.let { if (ep.aired) it else "Airs $it" }
        if (date != null) card.addView(TextView(a).apply { text = date; setTextColor(a.secondaryTextColor); textSize = 11.5f; setPadding(a.dp(8), a.dp(2), a.dp(8), 0) })
        return card
    }

    /**
     * The streams of one episode in an overlay over the page: status line, a row of stream
     * buttons (EpisodeStreamLoader, which waits for a just-aired episode), Close. Without add-ons
     * there is nothing to play from.
     */
    fun openEpisode(a: MainActivity, meta: MediaMeta, ep: Episode) {
        if (SyncStore.loadAddons(a).isEmpty()) { a.toast("Add an add-on in Settings to play episodes."); return }
        closeOverlay(a)
        a.lastFocused = a.currentFocus ?: a.lastFocused
        val overlay = FrameLayout(a).apply { tag = OVERLAY; setBackgroundColor(Color.parseColor("#CC000000")); isClickable = true }
        val card = a.newColumn().apply {
            background = a.roundedBackground(a.cardColor, 18, -1); setPadding(a.dp(22), a.dp(18), a.dp(22), a.dp(18))
        }
        card.addView(a.headline("${meta.name} · S${ep.season} E${ep.episode}", 20f))
        if (ep.name.isNotBlank()) card.addView(a.bodyText(ep.name))
        val status = a.bodyText("Finding streams…")
        val list = LinearLayout(a)
        val scroll = a.horizontalScroll(list)
        card.addView(status); card.addView(scroll)
        card.addView(a.linkButton("Close") { closeOverlay(a) })
        overlay.addView(card, FrameLayout.LayoutParams((a.resources.displayMetrics.widthPixels * if (a.isTv()) 0.6 else 0.92).toInt(), -2, Gravity.CENTER))
        a.root.addView(overlay)
        MainActivity.firstFocusable(card)?.requestFocus()
        val eps = meta.episodes
        val next = eps.getOrNull(eps.indexOf(ep) + 1)?.takeIf { it.season > 0 }
        val item = BoardItem(meta.id, meta.type, meta.name, meta.year, meta.runtime, meta.imdbRating, meta.genres, meta.cast, meta.director,
            meta.description, meta.poster, meta.background, meta.logo, meta.trailerYoutubeId, meta.videos)
        val title = "${meta.name} · S${ep.season}E${ep.episode}" + (if (ep.name.isBlank()) "" else " · ${ep.name}")
        a.uiScope.launch { EpisodeStreamLoader(a, item, ep, scroll, status, list, title, next ?: ep).run() }
    }

    private const val OVERLAY = "episodeStreams"

    /** Closes the action menu, else the episode streams overlay (Back); false when neither is open. */
    fun closeOverlay(a: MainActivity): Boolean {
        val v = a.root.findViewWithTag<View>(MENU) ?: a.root.findViewWithTag<View>(OVERLAY) ?: return false
        // Focus goes back to where it was on the page under it, then the overlay goes (ActionRunnable 2).
        ActionRunnable(a, listOf(v), a.root.getChildAt(0), 2).run()
        return true
    }

    private const val MENU = "actionMenu"

    /** A list of choices over the screen; picking one closes it and hands its index to [onPick]. */
    fun actionMenu(a: MainActivity, title: String, options: List<*>, selected: Int, icons: List<*>? = null, onPick: (Int) -> Unit) {
        val overlay = FrameLayout(a).apply { tag = MENU; setBackgroundColor(Color.parseColor("#99000000")); isClickable = true }
        a.lastFocused = a.currentFocus ?: a.lastFocused
        val card = a.newColumn().apply { background = a.roundedBackground(a.cardColor, 16, -1); setPadding(a.dp(20), a.dp(16), a.dp(20), a.dp(12)) }
        card.addView(a.headline(title, 18f))
        fun close() = ActionRunnable(a, listOf(overlay), a.root.getChildAt(0), 2).run()
        options.forEachIndexed { i, o ->
            card.addView(a.button((if (i == selected) "✓ " else "") + o.toString()) { close(); onPick(i) }.apply {
                layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = a.dp(6) }
                // An option's icon, where the caller gives one, stands before its label at 20 dp.
                (icons?.getOrNull(i) as? Int)?.let { id ->
                    setCompoundDrawablesRelative(a.getDrawable(id)?.mutate()?.apply { setTint(a.textColor); setBounds(0, 0, a.dp(20), a.dp(20)) }, null, null, null)
                    compoundDrawablePadding = a.dp(10)
                }
            })
        }
        card.addView(a.linkButton("Cancel") { close() })
        overlay.setOnClickListener { close() }
        overlay.addView(card, FrameLayout.LayoutParams(a.dp(if (a.isTv()) 420 else 320), -2, Gravity.CENTER))
        a.root.addView(overlay)
        MainActivity.firstFocusable(card)?.requestFocus()
    }

    /** Fills [box] with the streams of [meta] (StreamListRenderer), [status] saying why when there are none. */
    suspend fun streams(a: MainActivity, meta: MediaMeta, box: LinearLayout, status: TextView) = a.renderStreamList(meta, box, status)

    /** One stream as a focusable button: its name (first line) over its title. */
    fun streamRow(a: MainActivity, stream: Stream, onClick: () -> Unit): TextView = TextView(a).apply {
        text = stream.name.replace("\n", " · ") + (if (stream.title.isNotBlank() && stream.title != stream.name) "\n" + stream.title else "")
        setTextColor(a.textColor); textSize = 13f; maxLines = 4; ellipsize = TextUtils.TruncateAt.END
        isFocusable = true; isClickable = true
        setPadding(a.dp(14), a.dp(10), a.dp(14), a.dp(10))
        layoutParams = LinearLayout.LayoutParams(a.dp(230), -2).apply { setMargins(0, a.dp(6), a.dp(10), a.dp(6)) }
        background = a.roundedBackground(Color.parseColor("#2C2649"), 12, -1)
        setOnFocusChangeListener { v, has -> v.background = a.roundedBackground(if (has) SyncStore.getAccentColor(a) else Color.parseColor("#2C2649"), 12, -1) }
        setOnClickListener { onClick() }
        // Holding OK shows the whole stream text (LongClickHandler 0).
        setOnLongClickListener(LongClickHandler(0, a, stream.title, stream))
    }
}
