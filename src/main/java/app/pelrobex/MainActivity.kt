/*
 * The launcher activity. It builds the screen frame the other files draw into: a root FrameLayout
 * holding a column with the tab bar on top and the content area below. It decides TV or phone mode,
 * shows the login screen while neither an account nor a guest session is stored, and otherwise
 * selects the landing tab. Its handler and coroutine scopes live as long as the activity.
 */
package app.pelrobex

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.pelrobex.ui.ActivityTracker
import app.pelrobex.ui.FileStore
import app.pelrobex.ui.ResponseCache
import app.pelrobex.ui.SyncStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import android.widget.ImageView
import app.pelrobex.ui.CatalogItem
import app.pelrobex.ui.ContinueWatchingRow
import app.pelrobex.ui.GenreEntry
import app.pelrobex.ui.HomeCacheWriter
import app.pelrobex.ui.HomeFeedLoader
import app.pelrobex.ui.HomeFeedLoader2
import app.pelrobex.ui.HomeRowLoader
import app.pelrobex.ui.JsonUtils
import app.pelrobex.ui.MediaItem3
import app.pelrobex.ui.MediaMeta
import app.pelrobex.ui.PosterCard
import app.pelrobex.ui.PosterHolder
import app.pelrobex.ui.Repository
import app.pelrobex.ui.ResumePositionComparator
import app.pelrobex.ui.RowTask
import app.pelrobex.ui.StreamApi
import app.pelrobex.ui.TileState
import app.pelrobex.ui.checkNewEpisodes
import app.pelrobex.ui.loadCategorySections
import app.pelrobex.ui.loadMediaList
import app.pelrobex.ui.Title
import app.pelrobex.ui.forYouRowsLoader
import app.pelrobex.ui.loadActivity
import app.pelrobex.ui.pendingItemsClearer
import coil.load
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : Activity() {
    companion object {
        /** The tabs of the tab bar, in order. */
        @JvmField val TABS = listOf("Home", "Discover", "Search", "Library", "Live TV", "Downloads", "Settings")

        /** Set once a profile has been picked (MainActionListener 4). */
        @JvmField var profileSelected = false
        // crash reports
        /** Whether [view] sits inside the Live TV guide grid (walking up its parents). */
        @JvmStatic fun isInGuide(activity: MainActivity, view: View?): Boolean {
            var v: Any? = view
            while (v is View) { if (v === activity.guideView) return true; v = v.parent }
            return false
        }
        @JvmStatic fun isInGuide(activity: MainActivity, view: HorizontalScrollView?): Boolean = isInGuide(activity, view as View?)
        /** Whether the guide's search field is on screen. */
        @JvmStatic fun isGuideSearchActive(activity: MainActivity): Boolean = activity.guideSearchField?.isAttachedToWindow == true
        /** The tab bar's button for [tab], if there is one. */
        @JvmStatic fun findTabButton(activity: MainActivity, tab: String?): View? =
            if (!activity::tabBar.isInitialized) null else (0 until activity.tabBar.childCount).map { activity.tabBar.getChildAt(it) }.firstOrNull { (it as? TextView)?.text?.toString() == tab }

        // settings, reports and onboarding
        @JvmStatic fun showMainMenu(activity: MainActivity) = app.pelrobex.ui.SettingsScreens.mainMenu(activity)
        /** MainActivityTask 11/13/15: once the service refused the session, the sign-out is what waits; else the pending action. */
        @JvmStatic fun runPendingAction(activity: MainActivity) {
            if (app.pelrobex.ui.AccountService.sessionExpired && SyncStore.hasAccount(activity)) { activity.signOutExpired(); return }
            val action = activity.pendingAction; activity.pendingAction = null; action?.run()
        }
        // members for refresh and loading (MainActivityTask, PeriodicRefreshLoop, frames): the static ones
        /** Before the periodic refresh (MainActivityContinuation2 is its frame): waits for the startup sequence's state import,
         *  counts it into CacheState, and says whether the session is still signed in. */
        @JvmStatic suspend fun prepare(activity: MainActivity): Boolean {
            val signedIn = Ref.BooleanRef().apply { element = SyncStore.hasAccount(activity) }
            activity.startupJob?.join()
            app.pelrobex.ui.CacheState.cacheVersion++
            return signedIn.element && SyncStore.hasAccount(activity)
        }
        /** MainActivityTask2 1: scrolls [view] to [offset] (a scroll view's saved position; a vertical one through restoreScroll). */
        @JvmStatic fun applyToView(view: View, activity: MainActivity, offset: Int) {
            if (view is ScrollView) activity.restoreScroll(view, offset) else if (view is HorizontalScrollView) view.scrollTo(offset, 0) else view.scrollTo(0, offset)
        }
        /** Hands every ImageView of [view], itself included, depth first, to [visit] (GameFeedsCallback 1). */
        @JvmStatic fun collectViews(view: View, visit: Function1<Any?, *>) {
            if (view is ImageView) visit.invoke(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) collectViews(view.getChildAt(i), visit)
        }
        /**
         * MainActivityTask2 2: each image request GameFeedsCallback 1 collected goes through [loader] into the ImageViews of
         * [container] still waiting for its URL (their tag), while [generation] is current.
         */
        @JvmStatic fun loadImages(generation: Int, activity: MainActivity, container: ViewGroup, loaded: Ref.IntRef, requests: ArrayList<*>, loader: coil.ImageLoader) {
            for (r in requests) {
                if (generation != activity.loadGeneration || !container.isAttachedToWindow) return
                val request = r as? coil.request.ImageRequest ?: continue
                generateSequence { container.findViewWithTag<ImageView>(request.data) }.forEach { iv ->
                    iv.tag = null
                    loader.enqueue(request.newBuilder().target(iv).build())
                    loaded.element++
                }
            }
        }
        /** FocusRunnable2 0's name for the same step. */
        @JvmStatic fun fillRow(generation: Int, activity: MainActivity, container: ViewGroup, loaded: Ref.IntRef, views: ArrayList<*>, loader: coil.ImageLoader) =
            loadImages(generation, activity, container, loaded, views, loader)
        /** A short press-in of an image button (MainActivityFunction 5/6/9). */
        @JvmStatic fun applyClickFx(iv: ImageView) {
            iv.animate().cancel()
            iv.animate().scaleX(0.88f).scaleY(0.88f).setDuration(80).withEndAction { iv.animate().scaleX(1f).scaleY(1f).setDuration(120).start() }.start()
        }
        // live TV
        /** Shows the description of [program] from a channel's epgdesc "progs" ({s,e,t,d}) in [descView]. */
        @JvmStatic fun bindEpg(program: app.pelrobex.ui.Program, descView: TextView, progs: org.json.JSONArray) {
            val all = (0 until progs.length()).mapNotNull { progs.optJSONObject(it) }
            val p = all.firstOrNull { it.optLong("s") == program.start && it.optString("t") == program.title } ?: all.firstOrNull { it.optString("t") == program.title }
            val desc = p?.let { it.optString("d").ifBlank { it.optString("desc").ifBlank { it.optString("description") } } }.orEmpty()
            descView.text = desc
            descView.visibility = if (desc.isBlank()) View.GONE else View.VISIBLE
        }
        /** True when the service refuses Live TV to this account (the guide answers 401/403). */
        @JvmStatic suspend fun isLiveBlocked(activity: MainActivity, name: String): Boolean =
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { activity.httpFetch(activity.liveGuideUrl()).first.let { it == 401 || it == 403 } }
        /** True when the add-on has no stream for [channelId]. */
        @JvmStatic suspend fun isLiveUnavailable(activity: MainActivity, channelId: String): Boolean {
            val addon = activity.addonUrl ?: return true
            return (ResponseCache.fetchRemote("$addon/stream/tv/${java.net.URLEncoder.encode(channelId, "UTF-8")}.json")?.optJSONArray("streams")?.length() ?: 0) == 0
        }
        @JvmStatic fun showLiveBlocked(root: LinearLayout, activity: MainActivity) {
            root.removeAllViews()
            root.addView(activity.headline("🔒 Live TV locked", 22f)); root.addView(activity.bodyText("Live TV isn't available on your account."))
        }
        @JvmStatic fun showLiveUnavailable(layout: LinearLayout, activity: MainActivity) { layout.addView(activity.messageView("This channel is down right now")) }
        /** The "Opening <channel>…" dialog once the player started (MainTask 4): its ticker stops and, unless the user cancelled it, it closes. */
        @JvmStatic fun onDialogAction(activity: MainActivity, action: app.pelrobex.ui.DialogAction, cancelled: Ref.BooleanRef, dialog: android.app.Dialog) {
            action.finish()
            if (!cancelled.element && dialog.isShowing && !activity.isFinishing) dialog.dismiss()
        }
        @JvmStatic fun reminderLabel(live: Boolean, activity: MainActivity, key: String, title: String, game: org.json.JSONObject) = app.pelrobex.ui.LiveScreens.reminderLabel(live, activity, key, title, game)
        @JvmStatic suspend fun fetchCreatorStream(activity: MainActivity) = app.pelrobex.ui.LiveScreens.fetchCreatorStream(activity)
        @JvmStatic fun buildChannel(from: Long, to: Long, favs: Set<String>, json: org.json.JSONObject) = app.pelrobex.ui.LiveScreens.buildChannel(from, to, favs, json)
        @JvmStatic fun buildChannel(activity: MainActivity, meta: org.json.JSONObject) = app.pelrobex.ui.LiveScreens.buildChannel(0, Long.MAX_VALUE, emptySet(), meta)
        @JvmStatic fun createChannelView(channel: app.pelrobex.ui.Channel, activity: MainActivity): View = app.pelrobex.ui.LiveScreens.createChannelView(activity, channel)
        // Live TV's guide (group C): the rows ChannelListRenderer, FavoriteToggleCallback and LiveGamesRefreshCoroutine build.
        /** A guide row for the channel [json] with its programmes between [from] and [to]. */
        @JvmStatic fun guideRow(from: Long, to: Long, favs: java.util.HashSet<*>, json: org.json.JSONObject): app.pelrobex.ui.GuideRow =
            app.pelrobex.ui.GuideRow(null, buildChannel(from, to, favs.map { it.toString() }.toSet(), json))
        /** Sorts [rows] into [favorites] (channel ids in [favs], starred) and [others], each in guide order. */
        @JvmStatic fun splitRows(favorites: java.util.ArrayList<Any?>, others: java.util.ArrayList<Any?>, rows: java.util.ArrayList<Any?>, favs: java.util.HashSet<*>) {
            favorites.clear(); others.clear()
            for (r in rows) {
                val ch = (r as? app.pelrobex.ui.GuideRow)?.channel ?: continue
                val fav = ch.channelId in favs || ch.channelId.removePrefix("cklive:") in favs
                val row = if (ch.favorite == fav) r else app.pelrobex.ui.GuideRow(null, app.pelrobex.ui.Channel.copy(ch, fav))
                if (fav) favorites.add(row) else others.add(row)
            }
        }
        /** After a favourite's toggle: the same split again (FavoriteToggleCallback). */
        @JvmStatic fun applyFavoriteOrder(favorites: java.util.ArrayList<Any?>, others: java.util.ArrayList<Any?>, rows: java.util.ArrayList<Any?>, favs: java.util.HashSet<*>) =
            splitRows(favorites, others, rows, favs)
        /** The guide's rows: the live-now rows ([live]), then "★ FAVORITES" and the other channels under "📺 ALL CHANNELS". */
        @JvmStatic fun buildFeed(favorites: List<*>, others: List<*>, live: List<*>): java.util.ArrayList<Any?> {
            val out = ArrayList<Any?>(live)
            if (favorites.isNotEmpty()) { out.add(app.pelrobex.ui.GuideRow("\u2605 FAVORITES", null)); out.addAll(favorites) }
            if (out.isNotEmpty() && others.isNotEmpty()) out.add(app.pelrobex.ui.GuideRow("\uD83D\uDCFA ALL CHANNELS", null))
            out.addAll(others)
            return out
        }
        @JvmStatic fun mergeRows(favorites: List<*>, others: List<*>, live: List<*>) = buildFeed(favorites, others, live)
        @JvmStatic fun buildGuideRows(favorites: List<*>, others: List<*>, live: List<*>) = buildFeed(favorites, others, live)
        @JvmStatic fun roundedRect(color: Int, radiusPx: Int): GradientDrawable = roundedBackground(color, radiusPx)
        /** The channel picked under the guide's cursor gets its programme's description (ProgramCardBinder). */
        @JvmStatic fun bindUpcomingPrograms(program: app.pelrobex.ui.Program, descView: TextView, progs: org.json.JSONArray) = bindEpg(program, descView, progs)
        /** A channel of a section tab ([json] with what is on at [now]). */
        @JvmStatic fun channelRow(activity: MainActivity, json: org.json.JSONObject, now: Long): app.pelrobex.ui.Channel {
            val favs = activity.liveTvData?.optJSONArray("favs").let { a -> (0 until (a?.length() ?: 0)).map { a!!.optString(it) }.toSet() }
            return buildChannel(now - 6 * 3_600_000L, now + 6 * 3_600_000L, favs, json)
        }
        /** A section tab's channel row: name and the programme on now; click plays it, a long press toggles the favourite (FavoriteToggler). */
        @JvmStatic fun rowView(ch: app.pelrobex.ui.Channel, activity: MainActivity): View {
            val now = System.currentTimeMillis()
            val on = ch.programs.filterIsInstance<app.pelrobex.ui.Program>().firstOrNull { it.start <= now && it.end > now }?.title
            return activity.button((if (ch.favorite) "\u2605 " else "") + ch.name + (if (on.isNullOrBlank()) "" else "  \u2014  $on")) { activity.openChannel(ch.channelId, ch.name, ch.logoUrl, on ?: "", false) }.apply {
                tag = "lvfoc:" + ch.channelId
                setOnLongClickListener {
                    activity.scope.launch { app.pelrobex.ui.FavoriteToggler(activity, ch.channelId, !ch.favorite).toggle(this); activity.currentRender?.invoke() }
                    true
                }
            }
        }
        /** Puts the guide's detail card (its [panel]'s host [container]) in view once laid out (PanelAttachRunnable). */
        @JvmStatic fun attachPanel(activity: MainActivity, panel: app.pelrobex.ui.TimelineView, container: LinearLayout) {
            if (activity.guideView !== panel || panel.parent !== container) return
            findScrollParent(container)?.let { scroll -> scroll.smoothScrollTo(0, maxOf(0, container.top + panel.top - panel.headerHeight - activity.dp(110))) }
            activity.guideFrame = container
        }
        /**
         * The live catalog (the guide JSON) fetched again, then the Live TV [page] built from it (LiveTvRefreshRunnable 1
         * through refreshLiveTvRow); MainActivityContinuation is this function's frame.
         */
        @JvmStatic suspend fun loadChannels(activity: MainActivity?, page: LinearLayout?): org.json.JSONObject? {
            val a = activity ?: return null
            val fresh = a.loadLiveCatalog(false)
            if (page != null && page.isAttachedToWindow) a.loadLiveTvRow(page, 0)
            return fresh
        }

        // search, details, add-ons and streams
        /** Runs the Search screen's search for the field's text (DelayedLayoutUpdate, 450 ms after typing). */
        @JvmStatic suspend fun applyLayouts(edit: app.pelrobex.ui.BackAwareEditText, results: LinearLayout, status: LinearLayout, activity: MainActivity, kind: Ref.ObjectRef<*>?) =
            app.pelrobex.ui.SearchScreens.applyLayouts(edit, results, status, activity, kind)

        /** Enter on the search field: searches at once. */
        @JvmStatic fun submitSearch(edit: app.pelrobex.ui.BackAwareEditText, results: LinearLayout, status: LinearLayout, activity: MainActivity, kind: Ref.ObjectRef<*>?) =
            app.pelrobex.ui.SearchScreens.submit(edit, results, status, activity, kind)

        @JvmStatic fun applySearch(edit: app.pelrobex.ui.BackAwareEditText, results: LinearLayout, status: LinearLayout, activity: MainActivity, kind: Ref.ObjectRef<*>?) =
            submitSearch(edit, results, status, activity, kind)

        /** A details page got its meta: it becomes the page's meta (episode and stream actions read it). */
        @JvmStatic fun onDetailsLoaded(activity: MainActivity, title: Title, meta: MediaMeta) { activity.detailMeta = meta; activity.detailTitle = title }

        /** Shows one season of a series on its details page (tabs, heading and episode cards share the Refs). */
        @JvmStatic fun showSeason(row: LinearLayout, chips: HashMap<*, *>, seasons: List<*>, activity: MainActivity, meta: MediaMeta, heading: TextView,
                                  overview: TextView, current: Ref.IntRef, tabs: Ref.ObjectRef<*>, focused: Ref.ObjectRef<*>, selectedTab: Ref.IntRef,
                                  scroll: HorizontalScrollView, season: Int, episode: Int?) =
            app.pelrobex.ui.DetailScreens.showSeason(row, chips, seasons, activity, meta, heading, overview, current, tabs, focused, selectedTab, scroll, season, episode)

        /** The same, after a watched or progress change of one of its episodes. */
        @JvmStatic fun rebuildEpisodes(row: LinearLayout, chips: HashMap<*, *>, seasons: List<*>, activity: MainActivity, meta: MediaMeta, heading: TextView,
                                       overview: TextView, current: Ref.IntRef, tabs: Ref.ObjectRef<*>, focused: Ref.ObjectRef<*>, selectedTab: Ref.IntRef,
                                       scroll: HorizontalScrollView, season: Int, episode: Int?) =
            showSeason(row, chips, seasons, activity, meta, heading, overview, current, tabs, focused, selectedTab, scroll, season, episode)

        /** The season-chip form (SeasonTabsBuilder, ChipClickListener, BoardRefreshAction): season, grid, selection, episode list, tab rebuild, resume episode, adapter, show, list, activity, focus. */
        @JvmStatic fun showSeason(season: Int, grid: androidx.leanback.widget.HorizontalGridView?, selected: Ref.IntRef, episodes: Ref.ObjectRef<*>,
                                  tabs: Ref.ObjectRef<*>, resume: app.pelrobex.ui.Episode?, adapter: app.pelrobex.ui.EpisodeAdapter, meta: MediaMeta,
                                  list: LinearLayout, activity: MainActivity, focus: Boolean) =
            app.pelrobex.ui.DetailScreens.showBoardSeason(season, grid, selected, episodes, tabs, resume, adapter, meta, list, activity, focus)

        /** The same page's selected season shown again without repainting its chips (BoardRefreshAction, after a chip rebuild or a watched change). */
        @JvmStatic fun rebuildBoard(season: Int, grid: androidx.leanback.widget.HorizontalGridView?, selected: Ref.IntRef, episodes: Ref.ObjectRef<*>,
                                    tabs: Ref.ObjectRef<*>, resume: app.pelrobex.ui.Episode?, adapter: app.pelrobex.ui.EpisodeAdapter, meta: MediaMeta,
                                    list: LinearLayout, activity: MainActivity, focus: Boolean) =
            app.pelrobex.ui.DetailScreens.fillBoardSeason(season, grid, selected, episodes, tabs, resume, adapter, meta, list, activity, focus)

        /** "Report a problem" from a title ("Browse — …" / "Detail — …"): the report dialog with that screen as its context. */
        @JvmStatic fun trackScreen(activity: MainActivity, name: String) {
            activity.screenName = name
            activity.openSection(name, "", "")
        }

        /** A where-to-watch service button: opens TMDB's watch link for the title. */
        @JvmStatic fun openStream(activity: MainActivity, service: String, title: String, link: String?) {
            if (link.isNullOrBlank()) { activity.toast("Look for “$title” in $service"); return }
            runCatching { activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))) }
                .onFailure { activity.toast("Look for “$title” in $service") }
        }

        /** Sends a "bad stream" report ({serviceBase}/tvapp/report through ReportSender) from the screen the user is on. */
        @JvmStatic fun reportBadStream(activity: MainActivity, text: String) {
            activity.scope.launch { app.pelrobex.ui.ReportSender(activity, text, activity.screenName.ifBlank { activity.currentTab }, false, "", "", null).invoke(this) }
        }

        /** A live channel's label with the favourite star when [favorite] (ItemLongClickListener after a toggle). */
        @JvmStatic fun favoriteTitle(label: String, favorite: Boolean): android.text.SpannableString =
            android.text.SpannableString((if (favorite) "★ " else "") + label)

        /** Marks the season tab [activity].selectedSeason holds in [tabs] (ClickHandler 3) before its episodes fill [body]. */
        @JvmStatic fun refreshSeasonTabs(tabs: LinearLayout, activity: MainActivity, body: LinearLayout) {
            for (i in 0 until tabs.childCount) (tabs.getChildAt(i) as? TextView)?.let { tab ->
                val on = (tab.tag as? String) == activity.selectedSeason
                tab.setTextColor(if (on) activity.selectedTextColor else activity.dimTextColor)
                tab.background = activity.roundedBackground(if (on) SyncStore.getAccentColor(activity) else Color.parseColor("#2C2649"), 14, -1)
            }
        }

        /**
         * The focused title's lines in the TV info panel (ResultCallback, ItemInfoUpdater as showItemInfo): year, runtime
         * and rating in [year], the overview in [subtitle], the genres (with the cast when [withCast]) in [metaView].
         */
        @JvmStatic fun bindMeta(year: TextView, subtitle: TextView, withCast: Boolean, metaView: TextView, meta: MediaMeta) {
            year.text = listOf(meta.year, meta.runtime, meta.imdbRating.takeIf { it.isNotBlank() }?.let { "★ $it" } ?: "").filter { it.isNotBlank() }.joinToString("  ·  ")
            subtitle.text = meta.description
            metaView.text = (meta.genres.take(3) + (if (withCast) meta.cast.take(3) else emptyList())).joinToString(" · ")
            metaView.visibility = if (metaView.text.isBlank()) View.GONE else View.VISIBLE
        }

        @JvmStatic fun handleBlockedStream(activity: MainActivity, stream: app.pelrobex.ui.Stream) = activity.showBlockedNotice(stream)

        /** One stream of an episode; a click runs [play] (a PlaybackTask). */
        @JvmStatic fun createStreamRow(activity: MainActivity, stream: app.pelrobex.ui.Stream, play: Function0<*>): View =
            app.pelrobex.ui.DetailScreens.streamRow(activity, stream) { play.invoke() }

        /** A live catalog meta as the search results list it. */
        @JvmStatic fun metaFromJson(activity: MainActivity, json: JSONObject): MediaMeta = JsonUtils.parseMeta(json)

        /** One live search hit: a channel plays its first stream, a title opens its page (ActionClickListener2 2). */
        @JvmStatic fun metaRow(meta: MediaMeta, activity: MainActivity): View = activity.button(meta.name) {
            activity.scope.launch {
                val stream = app.pelrobex.ui.StreamRepository.fetchStreams(SyncStore.loadAddons(activity), "tv", meta.id, activity.deviceId()).firstOrNull { it.url.isNotBlank() }
                if (stream == null) activity.toast("This channel isn't available right now")
                else app.pelrobex.ui.PlayerLauncher.launch(activity, stream.url, meta.name, meta.id, null, null, meta.poster, meta.id, "tv", stream.subsJson, null, meta.logo, "1", 0)
            }
        }.apply {
            if (meta.type != "tv") setOnClickListener(app.pelrobex.ui.ActionClickListener2(activity, meta.id, meta.type, meta.name, meta.poster, 2))
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = activity.dp(6) }; gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        /** D-pad Down on a season tab: to the episode focused last while it is on screen, else the row's first one. */
        @JvmStatic fun seasonTabKeys(focused: Ref.ObjectRef<*>, activity: MainActivity, row: HorizontalScrollView) = View.OnKeyListener { _, code, event ->
            if (code != android.view.KeyEvent.KEYCODE_DPAD_DOWN || event.action != android.view.KeyEvent.ACTION_DOWN) return@OnKeyListener false
            val target = (focused.element as? View)?.takeIf { it.isAttachedToWindow } ?: firstFocusable(row) ?: return@OnKeyListener false
            target.requestFocus()
        }

        // home, browse and library
        /** The category page's rows for the activity's content type (HomeRowLoader picks one by rowIndex). */
        @JvmStatic fun TABS(activity: MainActivity): List<GenreEntry> = activity.categoryRows()

        /** Titles worth a card: one per id, each with a name and a poster. */
        @JvmStatic fun visibleTitles(activity: MainActivity, titles: List<Title>): List<Title> {
            val seen = HashSet<String>()
            return titles.filter { it.titleId.isNotBlank() && it.title.isNotBlank() && !it.poster.isNullOrBlank() && seen.add(it.titleId) }
        }

        /** visibleTitles, less the watched titles while the hide-watched setting is on. */
        @JvmStatic fun filterTitles(activity: MainActivity, titles: List<Title>): List<Title> = visibleTitles(activity, titles)
            .let { list -> if (SyncStore.isHideWatched(activity)) list.filter { !SyncStore.isWatched(activity, it.titleId) } else list }

        /** addRow for Java callers; mask bits 8 and 16 leave progress and counts at their defaults. */
        @JvmStatic fun addRow(activity: MainActivity, layout: LinearLayout, label: String, items: List<*>, progress: Boolean, counts: Map<String, Int>?, mask: Int) =
            activity.addRow(layout, label, items, mask and 8 == 0 && progress, if (mask and 16 != 0) null else counts)

        @JvmStatic fun addRowSection(activity: MainActivity, layout: LinearLayout, label: String, items: List<*>) = activity.addRow(layout, label, items.take(30))

        @JvmStatic fun findScrollView(view: View?): ScrollView? = findScrollParent(view)

        /** A series' Cinemeta meta object (empty when it cannot be had). */
        @JvmStatic suspend fun fetchSeriesDetails(activity: MainActivity, id: String): JSONObject =
            activity.seriesCache[id] ?: (JsonUtils.fetch("series", id) ?: JSONObject()).also { if (it.length() > 0) activity.seriesCache[id] = it }

        /** A series' meta with its episodes. */
        @JvmStatic suspend fun fetchMeta(activity: MainActivity, id: String): MediaMeta? =
            activity.seriesMeta[id] ?: Repository.loadMeta("series", id)?.also { activity.seriesMeta[id] = it }

        /** Loads the home rows into the home screen on show. */
        @JvmStatic suspend fun loadHome(activity: MainActivity) { activity.homeRows?.let { activity.loadHomeRows(it) } }

        /** Adds the rows cache's rows to [layout] (else the home rows); its frame, ActivityContinuation3, passes no [json]. */
        @JvmStatic suspend fun renderJson(activity: MainActivity, layout: LinearLayout?, @Suppress("UNUSED_PARAMETER") json: JSONObject?) {
            val target = layout ?: activity.homeRows ?: return
            val rows = activity.cachedRows()
            withContext(Dispatchers.Main) { for ((label, items) in rows) activity.addRow(target, label, items) }
        }

        /** The "New Episodes" row: the series of [titles] with aired episodes past the one reached, with "+N" pills. */
        @JvmStatic fun showNewEpisodesRow(layout: LinearLayout, titles: Ref.ObjectRef<List<Title>>, activity: MainActivity, counts: Map<String, Int>) {
            layout.removeAllViews()
            val fresh = titles.element.filter { (counts[it.titleId] ?: 0) > 0 }
            if (fresh.isNotEmpty()) activity.addRow(layout, "New Episodes", fresh, false, counts)
            else if (activity.currentSection == "New episodes") layout.addView(activity.messageView("No new episodes."))
        }

        /** The home banner row's item (PeriodicBannerUpdater): the creator's live stream, or null while it is off air. */
        @JvmStatic suspend fun loadBannerItem(activity: MainActivity): app.pelrobex.ui.BannerData? = fetchCreatorStream(activity)

        // startup sequence
        /** The session-data load (ActivityLoader); ActivityLoadContinuation is its frame. */
        @JvmStatic suspend fun loadSuspend(frame: kotlin.coroutines.Continuation<*>?, activity: MainActivity) = activity.loadActivity()

        /** The startup sequence (AppStartupTask); ActivityStartContinuation is its frame. */
        @JvmStatic suspend fun startSuspend(activity: MainActivity) = activity.runStartup()

        /** The periodic session check (StartupCheckCoroutine); ActivityUpdateContinuation is its frame. */
        @JvmStatic suspend fun updateSuspend(frame: kotlin.coroutines.Continuation<*>?, activity: MainActivity) = app.pelrobex.ui.startupCheck(activity)

        // account, session and profiles
        /** The QR poll or a sign-up signed in [email] (created: a new account): the sign-in is completed. */
        @JvmStatic fun onSignedIn(activity: MainActivity, email: String, created: Boolean) = activity.onSignedIn(email, created)

        /** The service accepted the account: access, session and library sync, then finishSignIn. */
        @JvmStatic fun completeSignIn(activity: MainActivity, email: String, created: Boolean) =
            app.pelrobex.ui.AccountScreens.completeSignIn(activity, email, created)

        /** After a sign-in: the local library goes to the service and this device registers for pushes. */
        @JvmStatic suspend fun syncAccount(activity: MainActivity) {
            app.pelrobex.ui.ServerSyncTask(activity).invoke()
            runCatching { app.pelrobex.ui.AccountService.schedulePushJob(activity) }
        }

        @JvmStatic fun openAccountSettings(activity: MainActivity) = activity.showAccountScreen()

        /** The session of [key] (getDeviceKey) was reported: flash-message poll and boot ping. */
        @JvmStatic fun onSessionReported(activity: MainActivity, key: String) = app.pelrobex.ui.AccountScreens.sessionReported(activity, key)

        @JvmStatic fun showFlash(activity: MainActivity, id: String, msg: String) = app.pelrobex.ui.AccountScreens.showFlash(activity, id, msg)

        @JvmStatic fun showFlashMessage(activity: MainActivity, id: String, msg: String) = app.pelrobex.ui.AccountScreens.showFlash(activity, id, msg)

        /** A session check may bring another service base: cached answers of the old one go, home reloads. */
        @JvmStatic fun reloadIfServiceBaseChanged(activity: MainActivity, previous: String) {
            if (activity.currentServiceBase() == previous) return
            activity.reloadAddons()
            activity.refreshHome()
        }

        /** The startup sequence (AppStartupTask) in the activity's scope. */
        @JvmStatic fun runStartupTask(activity: MainActivity) = app.pelrobex.ui.StartupSequence.start(activity)

        /** The end of the startup sequence: first tips, once per install, when the main screen shows. */
        @JvmStatic fun showOnboarding(activity: MainActivity) = app.pelrobex.ui.AccountScreens.onboarding(activity)

        /** The first visible, focusable view in depth-first order; a container only when none inside it is. */
        @JvmStatic
        fun firstFocusable(view: View?): View? {
            if (view == null || view.visibility != View.VISIBLE) return null
            if (view is ViewGroup && view.descendantFocusability != ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                for (i in 0 until view.childCount) firstFocusable(view.getChildAt(i))?.let { return it }
            return view.takeIf { it.isFocusable }
        }

        @JvmStatic
        fun findFirstFocusable(view: View?): View? = firstFocusable(view)

        /** The first focusable view in [view] (MainTask 3, FocusKeyListener). */
        @JvmStatic
        fun findFocusable(view: View?): View? = firstFocusable(view)

        /** Whether [view] is [ancestor] or lies inside it. */
        @JvmStatic
        fun isWithin(view: View?, ancestor: View?): Boolean {
            var v: Any? = view
            while (v is View) { if (v === ancestor) return true; v = v.parent }
            return false
        }

        /** Where focus should land inside a row: its first focusable child, else the row itself. */
        @JvmStatic
        fun findFocusTarget(view: View?): View? = firstFocusable(view) ?: view

        /** The nearest vertical ScrollView above the view, or null. */
        @JvmStatic
        fun findScrollParent(view: View?): ScrollView? {
            var parent = view?.parent
            while (parent != null) {
                if (parent is ScrollView) return parent
                parent = parent.parent
            }
            return null
        }

        // focus and scrolling (ActionRunnable, MultiCallback, scroll listeners)
        /** Whether [view] sits somewhere below [parent] (walking up its parents). */
        @JvmStatic
        fun isInside(view: View, parent: View): Boolean = isWithin(view.parent as? View, parent)

        /** The view a saved or new row focuses: its first focusable view (itself when it is focusable). */
        @JvmStatic
        fun focusableChild(view: View?): View? = firstFocusable(view)

        /** The vertical ScrollView a title scrolls in, or null. */
        @JvmStatic
        fun scrollParentOf(view: View?): ScrollView? = findScrollParent(view)

        /** The application whose activity lifecycle ActivityTracker follows: registered once per process. */
        private var trackedApp: android.app.Application? = null

        @JvmStatic
        fun roundedBackground(color: Int, radiusPx: Int): GradientDrawable =
            GradientDrawable().apply { setColor(color); cornerRadius = radiusPx.toFloat() }

        // multiview: a library list filtered by the query in [query] and the active filter (ActionClickListener2, InputTextWatcher)
        @JvmStatic fun applyFilters(query: Ref.ObjectRef<*>, list: LinearLayout, activity: MainActivity) = app.pelrobex.ui.MultiviewSupport.applyFilters(activity, query.element as? String ?: "", list)
        @JvmStatic fun bindChips(selected: Ref.ObjectRef<*>, row: LinearLayout, from: Int) = app.pelrobex.ui.MultiviewSupport.bindChips(selected.element?.toString(), row, from)
        @JvmStatic fun bindRows(query: Ref.ObjectRef<*>, list: LinearLayout, activity: MainActivity) = applyFilters(query, list, activity)

        // group B statics: the TV Discover filter bar (FilterBarBuilder, FilterListSupplier, FilterMenuBuilder, the pickers)
        /** Discover's catalogs for the type picked: Cinemeta's, then the saved add-ons' whose manifest is in (catalogId is the catalog's address). */
        @JvmStatic fun catalogEntries(activity: MainActivity): ArrayList<app.pelrobex.ui.Row> {
            val type = activity.catalogType
            val out = ArrayList<app.pelrobex.ui.Row>()
            for ((id, name) in listOf("top" to "Popular", "imdbRating" to "Featured", "year" to "New"))
                out.add(app.pelrobex.ui.Row(name, type, "https://v3-cinemeta.strem.io/catalog/$type/$id", null, null, type, null, null, 0))
            for (addon in SyncStore.getAddons(activity)) {
                val base = addon.url.removeSuffix("/manifest.json").trimEnd('/')
                val catalogs = activity.addonManifests[base]?.optJSONArray("catalogs") ?: continue
                for (i in 0 until catalogs.length()) {
                    val c = catalogs.optJSONObject(i) ?: continue
                    if (c.optString("type") != type || c.optString("id").isBlank()) continue
                    val url = app.pelrobex.ui.StreamRepository.withUserName(base, activity.currentUserName())
                    out.add(app.pelrobex.ui.Row(c.optString("name").ifBlank { c.optString("id") }, type, "$url/catalog/$type/${c.optString("id")}", null, null, type, null, null, 0))
                }
            }
            return out
        }
        @JvmStatic fun catalogOptions(activity: MainActivity): ArrayList<app.pelrobex.ui.Row> = catalogEntries(activity)
        /** The filter bar's first chip lists the catalogs: each is a sort of the type's titles (Popular, Featured, New, the add-ons'). */
        @JvmStatic fun getSortOptions(activity: MainActivity): ArrayList<app.pelrobex.ui.Row> = catalogEntries(activity)
        @JvmStatic fun getCatalogs(activity: MainActivity): ArrayList<GenreEntry> =
            catalogEntries(activity).mapTo(ArrayList()) { GenreEntry(it.catalogId, it.label, it.type) }

        /** Page [page] (100 titles a page) of the catalog picked, with the genre picked; the year picked keeps that year's titles. */
        suspend fun catalogPage(activity: MainActivity, page: Int): List<Title> {
            val entries = catalogEntries(activity)
            val row = entries.getOrNull(activity.catalogIndex.coerceIn(0, entries.lastIndex)) ?: return emptyList()
            // Cinemeta's "year" catalog takes the year as its genre (the year picked, else this year); the genre picked then filters its titles.
            val byYear = row.catalogId.startsWith("https://v3-cinemeta.strem.io/") && row.catalogId.endsWith("/year")
            val genre = if (byYear) (activity.selectedYear ?: java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)).toString() else activity.selectedGenre
            val extra = listOfNotNull(genre?.let { "genre=" + android.net.Uri.encode(it) }, if (page > 0) "skip=${page * 100}" else null).joinToString("&")
            val metas = app.pelrobex.ui.ResponseCache.load(row.catalogId + (if (extra.isEmpty()) "" else "/$extra") + ".json")?.optJSONArray("metas") ?: return emptyList()
            val year = activity.selectedYear?.toString()
            val picked = activity.selectedGenre
            return (0 until metas.length()).map { metas.getJSONObject(it) }
                .filter { m -> year == null || m.optString("releaseInfo").ifBlank { m.optString("year") }.startsWith(year) }
                .filter { m -> !byYear || picked == null || m.optJSONArray("genres")?.let { g -> (0 until g.length()).any { g.optString(it) == picked } } == true }
                .map { m -> Title(m.optString("id"), m.optString("type", row.type), m.optString("name"), m.optString("poster").takeIf { it.isNotBlank() }, m.optString("description").takeIf { it.isNotBlank() }) }
        }

        /** The filter changed (type tab, catalog, genre or year): the grid starts again at the first page; [label] names what is shown. */
        @JvmStatic fun reloadGrid(load: Ref.ObjectRef<Any?>, page: Ref.IntRef, grid: app.pelrobex.ui.GridRowView, label: TextView, activity: MainActivity) {
            (load.element as? Job)?.cancel()
            load.element = null
            page.element = 0
            grid.lastRowIndex = 0
            val entries = catalogEntries(activity)
            label.text = listOfNotNull(entries.getOrNull(activity.catalogIndex)?.label, activity.selectedGenre, activity.selectedYear?.toString()).joinToString(" · ")
            grid.updateRows(emptyList<Title>(), emptyMap<String, Any>())
            activity.loadNextPage(load, page, grid, label)
        }
        /** A genre or year picked (OptionSelector). */
        @JvmStatic fun applyOptions(load: Ref.ObjectRef<Any?>, page: Ref.IntRef, grid: app.pelrobex.ui.GridRowView, label: TextView, activity: MainActivity) = reloadGrid(load, page, grid, label, activity)
        /** A catalog picked (SelectionCallback 2). */
        @JvmStatic fun updateGrid(load: Ref.ObjectRef<Any?>, page: Ref.IntRef, grid: app.pelrobex.ui.GridRowView, label: TextView, activity: MainActivity) = reloadGrid(load, page, grid, label, activity)
        /** The sort or key chip of a results grid changed (ChipClickListener2): the grid starts again at the first page. */
        @JvmStatic fun reloadGrid(load: Ref.ObjectRef<Any?>, activity: MainActivity, label: TextView, grid: app.pelrobex.ui.GridRowView) =
            reloadGrid(load, activity.gridPage, grid, label, activity)

        /** The filter menu's titles (FilterChipClickListener, SelectionCallback 0/1): the catalog picked, first page, as a row in [row]. */
        @JvmStatic fun refreshBrowse(load: Ref.ObjectRef<Any?>, row: LinearLayout, activity: MainActivity) {
            (load.element as? Job)?.cancel()
            row.removeAllViews()
            row.addView(activity.messageView("Loading…"))
            load.element = activity.scope.launch {
                runCatching { catalogPage(activity, 0) }
                    .onSuccess { row.removeAllViews(); if (it.isEmpty()) row.addView(activity.messageView("Nothing here.")) else activity.addRow(row, catalogEntries(activity).getOrNull(activity.catalogIndex)?.label ?: "", it) }
                    .onFailure { if (it !is kotlinx.coroutines.CancellationException) { row.removeAllViews(); row.addView(activity.loadFailed("Couldn't load titles.")) } }
            }
        }
        @JvmStatic fun showPickerRow(load: Ref.ObjectRef<Any?>, row: LinearLayout, activity: MainActivity) = refreshBrowse(load, row, activity)
        /** A picker's choice is in: the filter menu repaints its chips ([which]: 1 genre, 2 year). */
        /** The library order list (ListOrderAction 0/1): one row a title with ↑ and ↓ buttons moving it. */
        @JvmStatic fun renderOrderList(container: LinearLayout, order: ArrayList<*>, activity: MainActivity, job: Ref.ObjectRef<Any?>) {
            container.removeAllViews()
            order.forEachIndexed { i, item ->
                val row = LinearLayout(activity).apply { gravity = Gravity.CENTER_VERTICAL }
                row.addView(TextView(activity).apply { text = activity.toTitle(item)?.title ?: item.toString(); setTextColor(activity.textColor); textSize = 16f
                    layoutParams = LinearLayout.LayoutParams(0, -2, 1f) })
                row.addView(activity.button("↑", app.pelrobex.ui.ListOrderAction(order, i, container, activity, job, container, 0)).apply { isEnabled = i > 0 })
                row.addView(activity.button("↓", app.pelrobex.ui.ListOrderAction(order, i, container, activity, job, container, 1)).apply { isEnabled = i < order.lastIndex })
                container.addView(row)
            }
        }
        /** A hero arrow at [gravity]'s edge of [frame]: a click shows the page [step] away. */
        @JvmStatic fun makeHeroArrow(activity: MainActivity, index: Ref.IntRef, frame: FrameLayout, text: String, step: Int, gravity: Int, show: Function1<Any?, *>): View =
            activity.button(text) { show.invoke(index.element + step) }.apply {
                layoutParams = FrameLayout.LayoutParams(-2, -2, gravity or Gravity.CENTER_VERTICAL)
            }
        /** The Library's chip [on] is the active one of the chip row held in [chips] (PaintChipAction 0): accent fill for it, the card colour for the others. */
        @JvmStatic fun paintLibraryChip(on: String, activity: MainActivity, chips: Ref.ObjectRef<Any?>) {
            val row = chips.element as? ViewGroup ?: return
            for (i in 0 until row.childCount) (row.getChildAt(i) as? TextView)?.let { chip ->
                val active = chip.text.toString().removeSuffix("  ▾") == on
                chip.background = activity.roundedBackground(if (active) SyncStore.getAccentColor(activity) else activity.cardColor, 10, -1)
                chip.setTextColor(if (active) Color.WHITE else activity.mutedTextColor)
            }
        }
        /** The same on the TV Library board's chip row (PaintChipAction 1). */
        @JvmStatic fun paintBoardChip(on: String, activity: MainActivity, chips: Ref.ObjectRef<Any?>) = paintLibraryChip(on, activity, chips)
        @JvmStatic fun highlightPicker(paint: Ref.ObjectRef<Any?>, container: LinearLayout, which: Int) { (paint.element as? Function0<*>)?.invoke() }

        // group B statics: lane cards (LaneRowBinder, RowBatchLoader, RenderTask), posters, new episodes on a grid
        /** One lane card for [title]: a poster card with its progress ([cwPct] by id, shown when [expanded]), library and watched marks; click opens the title. */
        @JvmStatic fun createTitleCard(activity: MainActivity, expanded: Boolean, cwPct: Map<*, *>, inList: HashSet<*>, done: HashSet<*>, title: Title, focus: Boolean): View {
            val holder = PosterCard.create(activity, !activity.isTvLayout() || SyncStore.isShowTitles(activity))
            val pct = if (expanded) cwPct[title.titleId] as? Int else null
            PosterCard.bind(activity, holder, title, TileState(pct, 0, inList.contains(title.titleId), done.contains(title.titleId), false, 0)) { it }
            holder.card.tag = holder
            holder.card.setOnClickListener { activity.openTitle(title) }
            holder.card.setOnFocusChangeListener { v, has -> PosterCard.setFocused(holder, has); if (has) activity.lastFocused = v }
            if (focus) holder.card.post { holder.card.requestFocus() }
            return holder.group
        }

        /** A grid's card states for [items] (DeferredAction's paging): posterSizes'. */
        @JvmStatic fun buildRowData(activity: MainActivity, items: List<*>): Map<String, TileState> = activity.posterSizes(items)

        /** A lane took ([focused]) or lost focus once it settled (LaneFocusRunnable): [focusState] keeps which; an empty lane gets its [titles]' cards. */
        @JvmStatic fun applyLaneFocus(focusState: Ref.BooleanRef, lane: LinearLayout, activity: MainActivity, titles: ArrayList<*>, focused: Boolean) {
            focusState.element = focused
            if (!focused || lane.childCount > 0 || titles.isEmpty()) return
            activity.laneItems[lane] = titles
            activity.renderRow(lane, 0)
        }

        /** The next batch (8) of a lane's cards from [from], while [token] is still the lane's render token; the rest is posted again (RenderTask). */
        @JvmStatic fun renderRows(activity: MainActivity, lane: LinearLayout, token: Int, from: Ref.IntRef, items: List<*>, expanded: Boolean, cwPct: Map<*, *>, inList: HashSet<*>, done: HashSet<*>) {
            if (activity.laneRenderTokens[lane] != token || !lane.isAttachedToWindow && lane.parent == null) return
            activity.laneItems[lane] = items
            val end = minOf(from.element + 8, items.size)
            for (i in from.element until end) lane.addView(createTitleCard(activity, expanded, cwPct, inList, done, items[i] as Title, false))
            from.element = end
            activity.onLaneBound(lane)
            if (end < items.size) lane.post(app.pelrobex.ui.RenderTask(activity, lane, token, from, items, expanded, cwPct, inList, done, 0))
        }

        /** Drops a card's image once it is far off screen (ImageLoadCallback). */
        @JvmStatic fun clearImage(view: ImageView) { coil.util.CoilUtils.dispose(view); view.setImageDrawable(null) }

        /** The title panel's text for a fetched meta (ItemInfoUpdater): name (when [showTitle]), year · runtime · genres, and the rating. */
        @JvmStatic fun showItemInfo(title: TextView, meta: TextView, showTitle: Boolean, status: TextView, fm: MediaMeta) {
            title.text = fm.name
            title.visibility = if (showTitle) View.VISIBLE else View.GONE
            meta.text = listOf(fm.year, fm.runtime, fm.genres.take(3).joinToString(", ")).filter { it.isNotBlank() }.joinToString(" · ")
            status.text = if (fm.imdbRating.isNotBlank()) "★ ${fm.imdbRating}" else ""
        }

        /** Loads [url] (width × height) into the panel's [view] while [idx] is still the selected request (ItemInfoUpdater). */
        @JvmStatic fun loadItemLogo(activity: MainActivity, width: Int, height: Int, idx: Int, selected: Ref.IntRef, view: ImageView, url: String) {
            if (idx != selected.element) return
            view.load(activity.resolveImageUrl(url)) { size(width.coerceAtLeast(1), height.coerceAtLeast(1)) }
        }

        /** Loads a poster [url] (width × height) into [view] while [requestId] is still the card's request (PosterLoader). */
        @JvmStatic fun loadPoster(activity: MainActivity, width: Int, height: Int, requestId: Int, current: Ref.IntRef, view: ImageView, url: String) {
            if (requestId != current.element) return
            view.load(activity.resolveImageUrl(url)) { size(width.coerceAtLeast(1), height.coerceAtLeast(1)) }
        }

        /** A title's poster URL from its meta (movie, else series), or null (PrefetchPosterJob). */
        @JvmStatic suspend fun fetchPoster(activity: MainActivity, id: String): String? =
            (Repository.fetchMeta("movie", id) ?: Repository.fetchMeta("series", id))?.poster

        /** Shows on [row] the library series with new episodes (counts in [holder]) and their total on [badge]. */
        @JvmStatic fun refreshNewEpisodes(holder: Ref.ObjectRef<HashMap<String, Int>>, activity: MainActivity, badge: TextView, row: app.pelrobex.ui.GridRowView) {
            val counts = holder.element
            val fresh = SyncStore.loadWatchlist(activity).filter { (counts[it.titleId] ?: 0) > 0 }
            val states = HashMap<String, TileState>()
            for (t in fresh) states[t.titleId] = TileState(null, counts[t.titleId] ?: 0, true, SyncStore.isWatched(activity, t.titleId), false, 0)
            row.updateRows(fresh, states)
            val total = fresh.sumOf { counts[it.titleId] ?: 0 }
            badge.text = if (total > 0) "New Episodes  +$total" else ""
            badge.visibility = if (total > 0) View.VISIBLE else View.GONE
            row.gridView.visibility = if (fresh.isEmpty()) View.GONE else View.VISIBLE
            row.gridView.layoutParams?.let { it.height = activity.gridHeight(fresh.size, row.columnCount); row.gridView.layoutParams = it }
        }
    }

    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val scope = MainScope()
    @JvmField val uiScope = MainScope()
    @JvmField var currentTab = "Home"
    @JvmField var textColor = Color.WHITE
    /** Secondary and unselected chips' text (FilterMenuBuilder's mutedTextColor). */
    @JvmField var mutedTextColor = Color.parseColor("#B8B3CC")
    val secondaryTextColor: Int get() = mutedTextColor
    @JvmField var cardColor = Color.parseColor("#1B1830")
    lateinit var root: FrameLayout
    lateinit var tabBar: LinearLayout
    lateinit var content: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ResponseCache.cacheDir = cacheDir
        if (trackedApp !== application) {
            trackedApp = application
            application.registerActivityLifecycleCallbacks(ActivityTracker())
            FileStore.init(this)
            // Coil's images go to the 300 MiB disk cache ck_img_cache (MainActivityAction 12).
            coil.Coil.setImageLoader(coil.ImageLoader.Builder(this).diskCache(app.pelrobex.ui.MainActivityAction(this, 12).invoke() as coil.disk.DiskCache).build())
        }
        root = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#0E0C18")) }
        setContentView(root)
        // The content stays above the navigation bar (MultiCallback's insets listener); its scroll offset is kept (ScrollListener 1).
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, app.pelrobex.ui.MultiCallback(1, this))
        root.viewTreeObserver.addOnScrollChangedListener(app.pelrobex.ui.ScrollListener(this))
        rebuildUi()
        startHeartbeat()
        app.pelrobex.ui.StartupSequence.created(this)
        // Library changes are saved to the service shortly after they are made (MainActivityTask 2).
        SyncStore.onChange = saveHook
        if (SyncStore.isSignedIn(this)) app.pelrobex.ui.MainActivityTask(this, 1).run()
        openIntentStream(intent)
    }

    override fun onResume() {
        super.onResume()
        refreshOnForeground()
        // Back from a live channel: focus returns to its row in the guide (MainTask 1).
        val guide = guideView; val channel = liveChannelId
        if (guide != null && channel != null && currentScreen == "Live TV") handler.post(app.pelrobex.ui.MainTask(this, guide, channel, content, 1))
    }

    override fun onDestroy() {
        if (SyncStore.onChange === saveHook) SyncStore.onChange = null
        scope.cancel()
        uiScope.cancel()
        handler.removeCallbacksAndMessages(null)
        syncHandler.removeCallbacksAndMessages(null); liveRefreshHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** A TV: the leanback or television feature, television UI mode, or Settings.Global ck_force_tv = 1. */
    fun isTv(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
            // television UI mode or ck_force_tv (MainActivityAction 15)
            app.pelrobex.ui.MainActivityAction(this, 15).invoke() == true

    fun isTvMode(): Boolean = isTv()

    fun isTvLayout(): Boolean = isTv()

    fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun showToast(text: String) = toast(text)

    fun showMessage(text: String) = runOnUiThread { toast(text) }

    /** A rounded fill of radius [radiusDp]; a stroke of 1dp when [strokeColor] is not -1. */
    fun roundedBackground(color: Int, radiusDp: Int, strokeColor: Int): GradientDrawable =
        roundedBackground(color, dp(radiusDp)).apply { if (strokeColor != -1) setStroke(dp(1), strokeColor) }

    fun messageView(text: String): TextView = TextView(this).apply {
        this.text = text; setTextColor(secondaryTextColor); textSize = 15f
        setPadding(dp(16), dp(24), dp(16), dp(24))
    }

    fun horizontalScroll(child: View): HorizontalScrollView = HorizontalScrollView(this).apply {
        isHorizontalScrollBarEnabled = false; addView(child)
    }

    // Screen builders the forms are made of (sign-in, sign-up, reset password, edit profile, ...).

    fun newColumn(): LinearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }

    /** Padding above a screen's content: 28dp below the status bar. */
    fun topInset(): Int = dp(28) + (root.rootWindowInsets?.stableInsetTop ?: 0)

    fun headline(text: String, size: Float): TextView = TextView(this).apply {
        this.text = text; setTextColor(textColor); textSize = size; setTypeface(null, Typeface.BOLD)
        setPadding(0, 0, 0, dp(12))
    }

    fun bodyText(text: String): TextView = TextView(this).apply {
        this.text = text; setTextColor(secondaryTextColor); textSize = 15f; setPadding(0, 0, 0, dp(12))
    }

    /** A single-line field; [password] masks what is typed. */
    fun textField(hint: String, password: Boolean): EditText = EditText(this).apply {
        this.hint = hint; setSingleLine(); setTextColor(textColor); setHintTextColor(secondaryTextColor)
        inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
        layoutParams = LinearLayout.LayoutParams(dp(360), -2)
    }

    /** A focusable button that runs [action] on click; the accent fills it while it has focus. */
    fun button(label: String, action: Function0<*>): TextView = TextView(this).apply {
        text = label; setTextColor(textColor); textSize = 16f; gravity = Gravity.CENTER
        isFocusable = true; isClickable = true
        setPadding(dp(18), dp(10), dp(18), dp(10))
        layoutParams = LinearLayout.LayoutParams(-2, -2).apply { topMargin = dp(8); marginEnd = dp(8) }
        background = roundedBackground(cardColor, 10, -1)
        setOnFocusChangeListener { v, has -> v.background = roundedBackground(if (has) SyncStore.getAccentColor(this@MainActivity) else cardColor, 10, -1) }
        setOnClickListener { action.invoke() }
    }

    /** A text-only button, underlined while it has focus. */
    fun linkButton(label: String, action: Function0<*>): TextView = TextView(this).apply {
        text = label; setTextColor(secondaryTextColor); textSize = 15f; isFocusable = true; isClickable = true
        setPadding(dp(8), dp(12), dp(8), dp(12))
        setOnFocusChangeListener { v, has -> (v as TextView).paintFlags = if (has) v.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG else v.paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv() }
        setOnClickListener { action.invoke() }
    }

    fun wrapInScroll(view: View): ScrollView = ScrollView(this).apply { isFillViewport = true; addView(view) }

    /** Replaces everything on screen with [view] and focuses its first focusable view once laid out. */
    fun showScreen(view: View) {
        root.removeAllViews()
        root.addView(view, FrameLayout.LayoutParams(-1, -1))
        // After the first layout, so that a scroll view hands focus on to what it holds; a page still loading gets 3 more tries.
        view.post(app.pelrobex.ui.MainActivityTask2(this, view, 4))
    }

    /** The main screen when an account or guest session is stored, else the login screen. */
    fun rebuildUi() = if (SyncStore.isSignedIn(this)) showMain() else showLogin()

    /** The tab bar over the content area; the landing tab is selected. */
    fun showMain() {
        root.removeAllViews()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        tabBar = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(dp(12), dp(8), dp(12), dp(8)) }
        railViews.clear()
        for (tab in TABS) tabBar.addView(button(tab) {}.apply { setOnClickListener(app.pelrobex.ui.NavigateClickListener(1, this@MainActivity, tab)); railViews[tab] = this })
        content = FrameLayout(this)
        contentPanel = content
        contentView = content.apply { setPadding(0, 0, 0, if (bottomInset > 0) dp(9) + bottomInset else 0) }
        column.addView(horizontalScroll(tabBar))
        column.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        root.addView(column, FrameLayout.LayoutParams(-1, -1))
        sectionStack.clear()
        app.pelrobex.ui.NavigateClickListener(1, this, SyncStore.getLandingTab(this).takeIf { it in TABS } ?: "Home").onClick(null)
    }

    /** Marks [tab] current in the tab bar and clears the content area for it. */
    fun selectTab(tab: String) {
        currentTab = tab
        // The selected tab is tagged "railsel": MainTask 3 focuses it when its remembered button is gone.
        for (i in 0 until tabBar.childCount) (tabBar.getChildAt(i) as TextView).apply { setTypeface(null, if (TABS[i] == tab) Typeface.BOLD else Typeface.NORMAL); tag = if (TABS[i] == tab) "railsel" else null; if (TABS[i] == tab) tabView = this }
        // The Home and Discover loads (and Home's 30 s banner loop) end with the screen they fill.
        homeJob?.cancel()
        content.removeAllViews()
        scrollOffset = 0
        when (tab) {
            "Home" -> buildHome()
            "Discover" -> buildDiscover()
            "Search" -> openSearch(null)
            "Library" -> buildLibrary()
            "Live TV" -> buildLiveTv()
            "Settings" -> content.addView(app.pelrobex.ui.SettingsScreens.build(this))
            "Downloads" -> content.addView(app.pelrobex.ui.Downloads.buildTab(this))
        }
        tabPage = content.getChildAt(0)
    }

    /** The login screen: the welcome screen's sign-in, sign-up and guest choices; a signed-out session's work ends first. */
    fun showLogin() {
        if (!SyncStore.isSignedIn(this)) endSession()
        showWelcome()
    }

    // --- startup sequence ---

    /** The page on screen by name ("Home", "Live TV", ...), "" while a full-screen page covers the tabs. */
    val currentPage: String get() = currentScreen
    /** The Live TV tab's refresher and the handler of its 60 s chain (PeriodicRefreshTask 0). */
    @JvmField var liveTvController: app.pelrobex.ui.LiveTvController? = null
    @JvmField val liveRefreshHandler = Handler(Looper.getMainLooper())
    /** The running startup sequence (StartupCoroutine); a return to the foreground while it runs refreshes nothing more. */
    @JvmField var startupJob: Job? = null

    // --- account, session and profiles ---

    /** The login screen's QR poll (pendingJob, activeJob) and the sign-in sync (loadJob); cancelled when their screen goes. */
    @JvmField var pendingJob: kotlinx.coroutines.Job? = null
    @JvmField var activeJob: kotlinx.coroutines.Job? = null
    @JvmField var loadJob: kotlinx.coroutines.Job? = null
    @JvmField val activityScope: kotlinx.coroutines.CoroutineScope = scope
    @JvmField var signedIn = false
    @JvmField var profileManagerOpened = false
    @JvmField var suppressStartupDialogs = false
    @JvmField var startupRan = false
    @JvmField var profilePickerShown = false
    @JvmField var accountView: View? = null
    /** The flash-message poll and the account/device key it runs for. */
    @JvmField var flashJob: kotlinx.coroutines.Job? = null
    @JvmField var sessionKey = ""
    @JvmField val syncHandler = Handler(Looper.getMainLooper())
    // Browsing state of the current profile, reset when another profile is picked.
    @JvmField var loading = false
    @JvmField var pageIndex = 0
    @JvmField var scrollOffset = 0
    @JvmField var selectedIndex = -1
    @JvmField var profileChanged = false
    @JvmField val pendingItems = ArrayList<Any>()
    @JvmField val cache = HashMap<String, Any>()
    @JvmField val rowCache = HashMap<String, Any>()
    /** Series whose episode state waits for the periodic refresh (PeriodicRefreshLoop starts it over). */
    @JvmField val pendingSeries = HashSet<String>()

    /** Sign in, create account or continue as guest. */
    fun showWelcome() = app.pelrobex.ui.AccountScreens.welcome(this)

    fun showSignIn() = app.pelrobex.ui.AccountScreens.signIn(this)

    fun showSignUp() = app.pelrobex.ui.AccountScreens.signUp(this)

    fun onSignedIn(email: String, created: Boolean) {
        showMessage(if (created) "Welcome! Your account is ready" else "Signed in")
        completeSignIn(this, email, created)
    }

    fun finishSignIn() = app.pelrobex.ui.AccountScreens.finishSignIn(this)

    fun hideKeyboard() {
        val view = currentFocus ?: root
        (getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Signs the stored session out (expired or signed out): the account is stashed, then its data, addons and caches go. */
    fun clearSession() {
        SyncStore.stashAccount(this)
        SyncStore.setAccount(this, ""); SyncStore.setToken(this, "")
        SyncStore.saveAddons(this, emptyList()); SyncStore.clearUserData(this)
        synchronized(ResponseCache.memoryCache) { ResponseCache.memoryCache.clear() }
        endSession()
    }

    /** After the account was deleted: the login screen, with nothing of the session left running. */
    fun resetToLogin() {
        app.pelrobex.ui.AccountScreens.cancelJobs(this)
        flashJob?.cancel(); flashJob = null; sessionKey = ""
        signedIn = false; startupRan = false
        currentTab = "Home"
        showLogin()
    }

    /** Signed in as ..., membership, sync, profiles, sign out, delete account (or sign in, for guests). */
    fun showAccountScreen() = app.pelrobex.ui.AccountScreens.account(this)

    /** The account screen shows fresh membership data after a session check. */
    fun refreshAccount() {
        if (accountView != null && accountView?.parent === root) app.pelrobex.ui.AccountScreens.account(this, false)
    }

    /** The background part of a session load (ActivityLoader): membership, expiry and assigned addon (ResolveSourceSuspend). */
    suspend fun loadActivityData() = app.pelrobex.ui.resolveSource(this)

    /** "Who's watching?", or the profile manager when [firstRun] (no profile yet). */
    fun showProfilePrompt(firstRun: Boolean) = if (firstRun) showProfileManager(true) else showProfilePicker()

    /** The start screen (MainActivityAction 7/8): "Who's watching?" while there is a choice and none was picked in this session, else the main screen (the welcome screen when signed out). */
    fun showStartScreen() = if (SyncStore.loadProfiles(this).size > 1 && !profilePicked) showProfilePicker() else rebuildUi()

    /** The key of this session: the account on this device (ANDROID_ID, else a key made once and kept). */
    fun getDeviceKey(): String {
        val prefs = getSharedPreferences("pelrobex", 0)
        val device = app.pelrobex.ui.NetworkClient.getDeviceId(this).ifBlank {
            prefs.getString("deviceKey", null) ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString("deviceKey", it).apply() }
        }
        return SyncStore.getAccount(this).lowercase() + "@" + device
    }

    /** An operator device (Settings.Global ck_admin = 1) gets no startup dialogs. */
    fun isAdmin(): Boolean = runCatching { Settings.Global.getInt(contentResolver, "ck_admin", 0) == 1 }.getOrDefault(false)

    /** The tab on screen, or "" while a full-screen page (login, profiles, account) covers the tabs. */
    val currentScreen: String get() = if (this::content.isInitialized && (content.parent as? View)?.parent === root) currentTab else ""

    fun currentServiceBase(): String = SyncStore.getServiceBase(this)

    /** The startup sequence: session report, profiles, access, home refresh, assigned addon, "Who's watching". */
    suspend fun runStartup() = app.pelrobex.ui.runAppStartup(this)

    /** A sync is pending while the signed-in session has not been reported to the service yet. */
    fun isSyncPending(): Boolean = SyncStore.hasAccount(this) && !app.pelrobex.ui.AccountService.sessionSaved

    /** Addons changed: cached catalog answers and rows are dropped. */
    fun reloadAddons() {
        synchronized(ResponseCache.memoryCache) { ResponseCache.memoryCache.clear() }
        rowCache.clear(); cache.clear()
    }

    /** Rebuilds Home when it is on screen (not under a details page opened from it); calls in one pass are merged into one rebuild (MainActivityTask 0). */
    fun refreshHome() {
        pendingRefresh?.let { handler.removeCallbacks(it) }
        pendingRefresh = app.pelrobex.ui.MainActivityTask(this, 0).also { handler.post(it) }
    }

    fun refreshHomeRows() { rowCache.clear(); refreshHome() }

    fun refreshHomeHeader() { cache.clear(); refreshHome() }

    fun refreshRows() = refreshHomeRows()

    fun refreshFeatured() = refreshHomeHeader()

    /** Home has been built and is the tab shown. */
    val homeLoaded: Boolean get() = currentScreen == "Home" && content.childCount > 0

    /** Something (a notice, a menu) lies over the screen's page. */
    fun isOverlayOpen(): Boolean = root.childCount > 1

    /** Back in the foreground with a session: library sync, home refresh, then the startup sequence again (ForegroundRefresher). */
    fun refreshOnForeground() {
        if (!startupRan || !SyncStore.isSignedIn(this)) return
        app.pelrobex.ui.StartupSequence.foreground(this)
    }

    /** Opens [tab] in the main screen, building the main screen first when a page covers it. */
    fun openTab(tab: String) {
        if (currentScreen == "") showMain()
        app.pelrobex.ui.NavigateClickListener(1, this, tab.takeIf { it in TABS } ?: "Home").onClick(null)
    }

    /** Clears the browsing state of the previous profile. */
    fun resetState() {
        loadJob?.cancel(); loadJob = null
        pageIndex = 0; scrollOffset = 0; selectedIndex = -1
        pendingItems.clear(); cache.clear(); rowCache.clear()
    }

    fun refreshUi() = rebuildUi()

    fun showProfilePicker() = app.pelrobex.ui.ProfileScreens.picker(this)

    /** The profile list; [firstRun] when the account has no profile yet. */
    fun showProfileManager(firstRun: Boolean) = app.pelrobex.ui.ProfileScreens.manager(this, firstRun)

    fun showProfileEditor() = app.pelrobex.ui.ProfileScreens.manager(this, false)

    /** Back to the profile list the editor was opened from, after a save or a delete. */
    fun refreshProfiles() = if (profilePickerShown) showProfilePicker() else showProfileManager(false)

    fun addAppearancePicker(box: LinearLayout, draft: app.pelrobex.ui.AppearanceDraft) = app.pelrobex.ui.ProfileScreens.appearancePicker(this, box, draft)

    /** A text field; [words] capitalises each word (names). */
    fun inputField(hint: String, words: Boolean): EditText = textField(hint, false).apply {
        if (words) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
    }

    /** A button filled with the accent colour, ringed while it has focus. */
    fun primaryButton(label: String, action: Function0<*>): TextView = button(label, action).apply {
        val accent = SyncStore.getAccentColor(this@MainActivity)
        background = roundedBackground(accent, 10, -1)
        setOnFocusChangeListener { v, has -> v.background = roundedBackground(accent, 10, if (has) textColor else -1) }
    }

    fun secondaryButton(label: String, action: Function0<*>): TextView = button(label, action)

    fun scrollWrap(view: View): ScrollView = wrapInScroll(view)

    fun showPage(view: View) = showScreen(view)

    // --- home, browse and library ---

    /** The category page's state: the row picked (index into TABS(this)), its type and its filters. */
    @JvmField var rowIndex = 0
    /** Discover's filter: the type ("movie", "series"; the phone also "anime"), genre and year, as the filter bar and the phone's chips pick them. */
    @JvmField var catalogType = "movie"
    @JvmField var selectedGenre: String? = null
    @JvmField var selectedYear: Int? = null
    var contentType: String get() = catalogType; set(v) { catalogType = v }
    var genreFilter: String? get() = selectedGenre; set(v) { selectedGenre = v }
    var yearFilter: Int? get() = selectedYear; set(v) { selectedYear = v }
    /** Home rows on screen keyed by label, with the views each added (RowTask skips labels it finds here). */
    @JvmField val rowTiles = HashMap<String, Any>()
    /** Last-played times the player reports back, newest first in Continue Watching. */
    @JvmField val recentTimestamps = HashMap<String, Long>()
    /** Shows an entry in the TV hero (BackgroundTask3 1 turns it; onHeroChanged is its name in HomeCacheWriter); lastHeroInteraction is when a board title last took the hero. */
    @JvmField var showHeroItem: ((Any) -> Unit)? = null
    val onHeroChanged: ((Any) -> Unit)? get() = showHeroItem
    @JvmField var lastHeroInteraction = 0L
    @JvmField var lastFocused: View? = null
    /** The home screen's row column and the library grid while they are on screen. */
    @JvmField var homeRows: LinearLayout? = null
    @JvmField var libraryView: LinearLayout? = null
    @JvmField var homeContinueRow: LinearLayout? = null
    /** Series metas and Cinemeta series objects fetched for the new-episode counts; cleared on a series refresh. */
    @JvmField val seriesMeta = HashMap<String, MediaMeta>()
    @JvmField val seriesCache = HashMap<String, JSONObject>()
    @JvmField var showSections = true
    private var homeJob: Job? = null
    private val homeFeeds = listOf("Popular Movies" to 16, "Popular Shows" to 1, "New in Theaters" to 17,
        "Top Rated Movies" to 18, "Top Rated Shows" to 2, "New Shows" to 3, "Anime" to 14, "Sci-Fi" to 23)

    /** The Home tab: hero (TV) or featured pages (phone), Continue Watching, For You, trending and the home rows. */
    fun buildHome() {
        homeJob?.cancel()
        rowTiles.clear()
        val column = newColumn().apply { setPadding(0, dp(8), 0, dp(32)) }
        // An optional update the version check found (MainActivityFunction 3 rebuilds Home for it): its dialog on a press.
        lastUpdate?.takeIf { !it.mandatory }?.let { upd -> column.addView(button("⬆ Update to v" + upd.version) { showUpdateDialog(upd) }) }
        val hero = FrameLayout(this)
        val featured = newColumn()
        val continueRow = newColumn()
        val forYou = newColumn()
        val members = newColumn()
        val trending = newColumn()
        val banner = newColumn()
        val rows = newColumn()
        for (v in listOf(hero, featured, banner, continueRow, forYou, members, trending, rows)) column.addView(v)
        homeRows = rows
        homeContinueRow = continueRow
        // The TV layout's banner row and home rows are one BoardView (ChannelRowAdapter rows).
        val board = if (isTvLayout()) homeBoard(rows) else null
        currentSection = "Home"
        content.removeAllViews()
        content.addView(wrapInScroll(column).also { contentScroll = it })
        showHeroItem = { item -> toTitle(item)?.let { showHeroItem(hero, it, -1, 0) } }
        // On TV a focused poster's details show at the top (ResultCallback through ActivityCallback 0); a board title's in the hero, which then stays 15 s.
        itemFocusCallback = if (isTvLayout()) focusInfoPanel(column) else null
        onTitleFocused = if (board != null) { t -> lastHeroInteraction = System.currentTimeMillis(); showHeroItem(hero, t, -1, 0) } else null
        val watching = SyncStore.loadContinueWatching(this)
        if (watching.isNotEmpty()) populateRow(continueRow, "Continue Watching", orderContinueWatching(watching), true, emptyMap())
        RowTask(this, rows, 0).run()
        homeJob = scope.launch {
            if (watching.isNotEmpty()) launch { runCatching { ContinueWatchingRow(this@MainActivity, watching, watching, continueRow).run() } }
            launch { runCatching { HomeCacheWriter(this@MainActivity, featured, hero, trending).run() } }
            launch { runCatching { forYouRowsLoader(forYou) } }
            if (board != null) launch { app.pelrobex.ui.PollingUpdater(board, this@MainActivity).poll(this) }
            else launch { app.pelrobex.ui.updatePeriodicBanner(this, this@MainActivity, banner) }
            if (SyncStore.loadAddons(this@MainActivity).isNotEmpty()) launch { runCatching { app.pelrobex.ui.HomeRowParts.membersRow(this@MainActivity, members) } }
            loadHomeRows(rows)
            if (currentFocus == null) firstFocusable(column)?.requestFocus()
        }
    }

    /** Loads the home rows from the network and puts them in place of what the rows cache showed. */
    suspend fun loadHomeRows(rows: LinearLayout) {
        val hadFocus = rows.hasFocus()
        (rows.tag as? app.pelrobex.ui.BoardView)?.let { board ->
            val loaded = loadContent() ?: return
            loaded.forEachIndexed { slot, (label, items) -> board.putRow(slot, boardRow(slot, label, items)) }
            return
        }
        app.pelrobex.ui.ContentViewLoader(this, rows).load()
        if (hadFocus && !rows.hasFocus()) firstFocusable(rows)?.requestFocus()
    }

    /** The home rows: the cached ones unless [force] or none are cached, else fetched (and cached). */
    suspend fun loadBoard(force: Boolean): List<Pair<String, List<Title>>> {
        if (!force) cachedRows().let { if (it.isNotEmpty()) return it }
        val rows = loadRows()
        if (rows.isNotEmpty()) withContext(Dispatchers.IO) { runCatching { writeRowsCache(rows) } }
        return rows
    }

    /** Each home feed that returns titles, as (label, titles), fetched in parallel and kept in order. */
    suspend fun loadRows(): List<Pair<String, List<Title>>> = coroutineScope {
        homeFeeds.map { (label, index) -> async { label to runCatching { HomeFeedLoader2(index).load() }.getOrNull().orEmpty() } }
            .awaitAll().map { (label, items) -> label to filterTitles(this@MainActivity, items).take(20) }.filter { it.second.isNotEmpty() }
    }

    /** The For You movie and show lists (saved add-ons' "for you" catalogs, else saved ids, else trending). */
    suspend fun homeFeedLoader(): Pair<List<MediaMeta>, List<MediaMeta>> = coroutineScope { HomeFeedLoader.load(this, this@MainActivity) }
        .let { (movies, shows) -> movies.filter { SyncStore.getRating(this, it.id) != -1 } to shows.filter { SyncStore.getRating(this, it.id) != -1 } }

    fun homeCacheFile() = File(filesDir, "home_trending.json")

    fun getRowsCacheFile() = File(filesDir, "home_rows.json")

    /** The rows cache: [{label, slot, items[{id, type, name, poster}]}], or null when there is none. */
    fun readRowsJson(): String? = getRowsCacheFile().takeIf { it.isFile }?.let { runCatching { it.readText() }.getOrNull() }

    private fun writeRowsCache(rows: List<Pair<String, List<Title>>>) {
        val json = JSONArray()
        rows.forEachIndexed { slot, (label, items) ->
            val list = JSONArray()
            items.take(20).forEach { list.put(JSONObject().put("id", it.titleId).put("type", it.mediaType).put("name", it.title).put("poster", it.poster ?: "")) }
            json.put(JSONObject().put("label", label).put("slot", slot).put("items", list))
        }
        val tmp = File(getRowsCacheFile().path + ".tmp")
        tmp.writeText(json.toString()); tmp.renameTo(getRowsCacheFile())
    }

    /** The rows cache as (label, titles): RowsFetchCoroutine's SnapRows, none when the cache is missing or unreadable. */
    private fun cachedRows(): List<Pair<String, List<Title>>> =
        (runCatching { app.pelrobex.ui.RowsFetchCoroutine(this, null).invokeSuspend(Unit) as List<*> }.getOrNull() ?: emptyList<Any>())
            .filterIsInstance<app.pelrobex.ui.SnapRow>().map { it.label to it.items.mapNotNull(::toTitle) }

    private fun titleFromJson(o: JSONObject): Title? {
        val id = o.optString("id").ifBlank { return null }
        return Title(id, o.optString("type", "movie"), o.optString("name"), o.optString("poster").ifBlank { null }, o.optString("description").ifBlank { null })
    }

    /** Any card model the loaders hand over (Title, MediaItem3, a meta or catalog item) as a Title. */
    fun toTitle(item: Any?): Title? = when (item) {
        is Title -> item
        is MediaItem3 -> Title(item.id, item.type, item.name, item.poster, item.description)
        is MediaMeta -> Title(item.id, item.type, item.name, item.poster, item.description.ifBlank { null })
        is CatalogItem -> Title(item.id, item.type, item.name, item.poster, null)
        is JSONObject -> titleFromJson(item)
        else -> null
    }

    /** A row header and a horizontal strip of poster cards; progress adds watch bars, counts "+N" pills, ranked 1-10 numerals. */
    fun addRow(container: LinearLayout, title: String, items: List<*>, progress: Boolean = false, counts: Map<String, Int>? = null) =
        addCards(container, title, items.mapNotNull(::toTitle), progress, counts, false)

    private fun addCards(container: LinearLayout, title: String, titles: List<Title>, progress: Boolean, counts: Map<String, Int>?, ranked: Boolean) {
        if (titles.isEmpty()) return
        (container.tag as? app.pelrobex.ui.BoardView)?.let { board -> board.putRow(board.rows.size, boardRow(board.rows.size, title, titles)); return }
        if (title.isNotEmpty()) container.addView(TextView(this).apply {
            text = title; setTextColor(textColor); textSize = 18f; setTypeface(null, Typeface.BOLD)
            setPadding(dp(16), dp(14), dp(16), dp(2))
        })
        val strip = LinearLayout(this).apply { clipChildren = false; clipToPadding = false; setPadding(dp(8), dp(4), dp(8), dp(8)) }
        titles.forEachIndexed { i, t -> strip.addView(posterCard(t, progress, counts?.get(t.titleId) ?: 0, if (ranked) i + 1 else 0)) }
        // A Home or Library row's scroll x is kept by route and comes back when the tab is built again (ScrollPositionListener).
        val home = homeRows?.parent
        val tabRow = container === libraryView || container.parent === libraryView || container === homeRows || (home != null && container.parent === home)
        val route = "$currentTab/$title"
        container.addView(horizontalScroll(strip).apply {
            clipChildren = false; clipToPadding = false
            if (tabRow) scrollPositions[route]?.let { x -> post { scrollTo(x, 0) } }
            setOnScrollChangeListener(app.pelrobex.ui.ScrollPositionListener(tabRow, this@MainActivity, route, null))
        })
    }

    /** One poster card (PosterCard) for [t]: click opens the title, focus scales it and is remembered. */
    fun posterCard(t: Title, progress: Boolean, newEps: Int, rank: Int): View {
        val holder = PosterCard.create(this, !isTvLayout() || SyncStore.isShowTitles(this))
        bindCard(holder, t, progress, newEps, rank)
        holder.card.tag = holder
        // ActivityCallback 5: a click opens the title; LongClickHandler2 2: a long press its menu; ActivityCallback 0: the focus is recorded.
        val onTitle = app.pelrobex.ui.ActivityCallback(this, 5)
        val onFocus = app.pelrobex.ui.ActivityCallback(this, 0)
        holder.card.setOnClickListener { onTitle.invoke(t, false) }
        holder.card.setOnLongClickListener(app.pelrobex.ui.LongClickHandler2(this, t, 2))
        holder.card.setOnFocusChangeListener { v, has -> PosterCard.setFocused(holder, has); if (has) { lastFocused = v; onFocus.invoke(t, v) } }
        return holder.group
    }

    private fun bindCard(holder: PosterHolder, t: Title, progress: Boolean, newEps: Int, rank: Int) {
        val pct = if (progress) SyncStore.getWatchProgressPercent(this, t.titleId) else null
        PosterCard.bind(this, holder, t, TileState(pct, newEps, SyncStore.isInWatchlist(this, t.titleId), SyncStore.isWatched(this, t.titleId), false, rank)) { posterUrls.invoke(it) ?: it }
        holder.newEpsPill.tag = newEps
    }

    /** Re-binds every card under [layout] to the current library, watched and progress state. */
    fun refreshRow(layout: ViewGroup) {
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            val holder = child.tag as? PosterHolder
            val t = holder?.item
            if (holder != null && t != null) bindCard(holder, t, holder.progressTrack.visibility == View.VISIBLE || holder.hasProgress, holder.newEpsPill.tag as? Int ?: 0, holder.rankView.text.toString().toIntOrNull() ?: 0)
            else if (child is ViewGroup) refreshRow(child)
        }
    }

    fun addTitleRow(container: LinearLayout, label: String, titles: List<Title>) = addRow(container, label, titles)

    /** The trending row; with the Top-10 setting on, "Top 10 Today" with rank numerals. */
    fun addTrendingRow(container: LinearLayout, titles: List<Title>) =
        if (SyncStore.isTop10Row(this)) addCards(container, "Top 10 Today", titles.take(10), false, null, true)
        else addCards(container, "Trending Now", titles, false, null, false)

    fun populateRow(layout: LinearLayout, label: String, items: List<Title>, progress: Boolean, counts: Map<String, Int>) =
        addRow(layout, label, items, progress, counts)

    /** Continue Watching newest first by the last-played times this session saw; otherwise as stored. */
    fun orderContinueWatching(items: List<Title>): List<Title> = items.sortedWith(ResumePositionComparator(HashMap<String, Long>(), this, emptyMap<String, Long>()))

    /** The hero candidates: titles with a poster that are not watched yet. */
    fun featuredTitles(titles: List<Title>): List<Title> =
        titles.filter { !it.poster.isNullOrBlank() && !SyncStore.isWatched(this, it.titleId) }.ifEmpty { titles }

    /**
     * The phone's featured pages in [frame]: OptionSelector 2 shows a page (with its arrows and swipe layer, a
     * fling going to ModeGestureListener 1), BackgroundTask3 0 turns to the next one 8.5 s after the last turn
     * (heroDeadline, which "ⓘ Details" puts 20 s ahead) while the pages hold no focus.
     */
    fun showFeatured(frame: FrameLayout, titles: List<Title>) {
        if (titles.isEmpty()) return
        val index = Ref.IntRef()
        val show = Ref.ObjectRef<Any?>()
        val pages = app.pelrobex.ui.OptionSelector(index, titles, heroDeadline, this, frame, show,
            android.view.GestureDetector(this, app.pelrobex.ui.ModeGestureListener(this, 1)))
        show.element = pages
        pages.invoke(0)
        val tick = Ref.ObjectRef<Runnable>()
        tick.element = app.pelrobex.ui.BackgroundTask3(frame, heroDeadline, show, index, tick)
        frame.postDelayed(tick.element, 3000)
    }

    /** Draws one hero page: poster, name, overview, a details button and, for several pages, dots; the phone's poster fills the 390 dp its swipe layer covers. */
    fun showHeroItem(frame: FrameLayout, item: MediaItem3, index: Int, count: Int) {
        val t = toTitle(item) ?: return
        frame.removeAllViews()
        val tv = isTvLayout()
        val row = (if (tv) LinearLayout(this) else newColumn()).apply { setPadding(dp(16), dp(12), dp(16), dp(12)); background = roundedBackground(cardColor, 0, -1) }
        row.addView(ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = if (tv) LinearLayout.LayoutParams(dp(150), dp(225)) else LinearLayout.LayoutParams(-1, dp(390))
            // Loaded by the image pass posted below (MainActivityTask2 2); a newer hero page stops an older pass.
            tag = t.poster
        })
        val text = newColumn().apply { setPadding(if (tv) dp(16) else 0, if (tv) 0 else dp(12), dp(8), 0) }
        text.addView(headline(t.title, if (tv) 26f else 20f))
        if (!t.description.isNullOrBlank()) text.addView(bodyText(t.description).apply { maxLines = 4; ellipsize = android.text.TextUtils.TruncateAt.END })
        val buttons = LinearLayout(this)
        // MultiActionLambda 0: the pages stay put 20 s (heroDeadline), then showDetails opens the title.
        buttons.addView(button("ⓘ Details") { app.pelrobex.ui.MultiActionLambda(heroDeadline, this, frame, 0).invoke(t) })
        // The library pill (BackgroundTaskAction 4) adds the title to the library or takes it out.
        val pill = Ref.ObjectRef<android.widget.Button>()
        pill.element = android.widget.Button(this).apply {
            setText(if (SyncStore.isInWatchlist(this@MainActivity, t.titleId)) "✓ In Library" else "＋ Add to Library")
            isAllCaps = false; setTextColor(this@MainActivity.textColor); background = roundedBackground(cardColor, 10, secondaryTextColor)
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { topMargin = dp(8); marginEnd = dp(8) }
            val toggle = app.pelrobex.ui.BackgroundTaskAction(this@MainActivity, t, pill, 4)
            setOnClickListener { toggle.invoke() }
        }
        buttons.addView(pill.element)
        text.addView(buttons)
        // D-pad right stops at the last button instead of jumping up to the tab bar.
        linkFocus(buttons)
        if (count > 1) text.addView(bodyText((0 until count).joinToString(" ") { if (it == index) "●" else "○" }))
        row.addView(text, if (tv) LinearLayout.LayoutParams(0, -2, 1f) else LinearLayout.LayoutParams(-1, -2))
        frame.addView(row, FrameLayout.LayoutParams(-1, -2))
        frame.post(app.pelrobex.ui.MainActivityTask2(++loadGeneration, this, frame))
    }

    /** The category rows of the current content type: each names its TMDB path(s) or Cinemeta catalog. */
    fun categoryRows(): List<GenreEntry> = rowsOf(contentType)

    /** The category rows of the Shows and Movies pages (SeriesRowsLoader). */
    val seriesRows: List<GenreEntry> get() = rowsOf("series")
    val movieRows: List<GenreEntry> get() = rowsOf("movie")

    private fun rowsOf(type: String): List<GenreEntry> = when (type) {
        "series" -> listOf(GenreEntry("FORYOU", "For You", "series"), GenreEntry("top", "Popular", "series", api = "tv/popular"),
            GenreEntry("trending", "Trending", "series", api = "trending/tv/week"), GenreEntry("imdbRating", "Top Rated", "series", api = "tv/top_rated"),
            GenreEntry("new", "New", "series", api = "discover/tv?sort_by=first_air_date.desc&vote_count.gte=25"))
        "anime" -> listOf(GenreEntry("anime", "Popular Anime", "series", api = "discover/movie?with_genres=16&with_origin_country=JP&sort_by=popularity.desc",
            discoverUrl = "discover/tv?with_genres=16&with_origin_country=JP&sort_by=popularity.desc"),
            GenreEntry("animeTop", "Top Rated Anime", "series", api = "discover/tv?with_genres=16&with_origin_country=JP&sort_by=vote_average.desc&vote_count.gte=200"),
            GenreEntry("animeMovies", "Anime Movies", "movie", api = "discover/movie?with_genres=16&with_origin_country=JP&sort_by=popularity.desc"))
        else -> listOf(GenreEntry("FORYOU", "For You", "movie"), GenreEntry("top", "Popular", "movie", api = "movie/popular"),
            GenreEntry("trending", "Trending", "movie", api = "trending/movie/week"), GenreEntry("imdbRating", "Top Rated", "movie", api = "movie/top_rated"),
            GenreEntry("now", "In Cinemas", "movie", api = "movie/now_playing"),
            GenreEntry("new", "New", "movie", api = "discover/movie?sort_by=primary_release_date.desc&vote_count.gte=40"))
    }

    /** The Discover tab: type chips, the category's row chips, genre and year chips over the titles HomeRowLoader loads. */
    fun buildDiscover() {
        // The TV layout's Discover is the filter bar over a grid row (buildTvDiscover); the phone keeps these chips.
        if (isTvLayout()) { buildTvDiscover(); return }
        val column = newColumn().apply { setPadding(dp(8), dp(8), dp(8), dp(32)) }
        val chips = LinearLayout(this)
        val rowsBar = LinearLayout(this)
        val grid = newColumn()
        column.addView(horizontalScroll(chips)); column.addView(horizontalScroll(rowsBar)); column.addView(grid)
        content.removeAllViews()
        content.addView(wrapInScroll(column))
        for ((type, label) in listOf("movie" to "Movies", "series" to "Shows", "anime" to "Anime"))
            chips.addView(filterChip(label, contentType == type) { contentType = type; rowIndex = 0; genreFilter = null; showSections = true; buildDiscover() })
        val genres = (if (contentType == "series") StreamApi.tvGenres else StreamApi.movieGenres).keys.toList()
        chips.addView(filterChip(genreFilter ?: "All genres", genreFilter != null) {
            genreFilter = genres.getOrNull(genres.indexOf(genreFilter) + 1); buildDiscover() })
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
        chips.addView(filterChip(yearFilter?.toString() ?: "All years", yearFilter != null) {
            yearFilter = when (val y = yearFilter) { null -> year; in 1951..year -> y - 1; else -> null }; buildDiscover() })
        val sections = showSections && genreFilter == null && yearFilter == null
        rowsBar.addView(filterChip("All", sections && catalogIndex < 0) { showSections = true; genreFilter = null; yearFilter = null; catalogIndex = -1; buildDiscover() })
        categoryRows().forEachIndexed { i, row -> rowsBar.addView(filterChip(row.label, !sections && catalogIndex < 0 && i == rowIndex.coerceAtMost(categoryRows().lastIndex)) { rowIndex = i; showSections = false; catalogIndex = -1; buildDiscover() }) }
        if (discoverCatalog(chips, grid)) return
        grid.addView(messageView("Loading…"))
        homeJob?.cancel()
        // "All": the category's sections (CategorySectionsLoader), one row per feed; else the picked row's titles.
        if (sections) {
            homeJob = scope.launch { grid.removeAllViews(); runCatching { loadCategorySections(Ref.ObjectRef<String>().apply { element = contentType }, grid, this@MainActivity) } }
            return
        }
        homeJob = scope.launch { runCatching { HomeRowLoader(Ref.ObjectRef<String>().apply { element = "" }, grid, this@MainActivity).load() }
            .onFailure { if (it !is kotlinx.coroutines.CancellationException) { grid.removeAllViews(); grid.addView(loadFailed("Couldn't load titles.")) } } }
    }

    private fun filterChip(label: String, active: Boolean, action: () -> Unit): TextView = button(label, action).apply {
        textSize = 14f
        if (active) background = roundedBackground(SyncStore.getAccentColor(this@MainActivity), 10, -1)
    }

    /** The Library tab: Continue Watching, My List and Watched, sorted by the sort chip, watched titles hidden when set. */
    fun buildLibrary() {
        val column = newColumn().apply { setPadding(dp(8), dp(8), dp(8), dp(32)) }
        libraryView = column
        val bar = LinearLayout(this)
        // The sort chip takes the next sort mode (ActionClickListener2 4), then the tab is drawn again in that order.
        val sorts = listOf("Recent", "A–Z", "Z–A")
        val sortChip = Ref.ObjectRef<TextView>()
        bar.addView(filterChip("↕ $sortMode", sortMode != sorts[0]) {}.also { chip ->
            sortChip.element = chip
            val next = app.pelrobex.ui.ActionClickListener2(this, sorts, sortChip, column, Ref.ObjectRef<String>().apply { element = "" }, 4)
            chip.setOnClickListener { next.onClick(it); buildLibrary() }
        })
        val hide = SyncStore.isHideWatched(this)
        bar.addView(filterChip(if (hide) "✓ Hide watched" else "Hide watched", hide) {
            getSharedPreferences("pelrobex", MODE_PRIVATE).edit().putBoolean("hideWatched", !hide).apply(); buildLibrary() })
        column.addView(horizontalScroll(bar))
        val newEps = newColumn()
        column.addView(newEps)
        currentSection = "Library"
        fun sorted(list: List<Title>) = when (sortMode) { "A–Z" -> list.sortedWith(app.pelrobex.ui.SortComparator(5)); "Z–A" -> list.sortedWith(app.pelrobex.ui.SortComparator(6)); else -> list }
        val watchlist = SyncStore.loadWatchlist(this).filter { !hide || !SyncStore.isWatched(this, it.titleId) }
        val watching = SyncStore.loadContinueWatching(this)
        val watched = if (hide) emptyList() else SyncStore.loadWatchedTitles(this)
        populateRow(column, "Continue Watching", sorted(orderContinueWatching(watching)), true, emptyMap())
        // The TV layout's My List is a grid of posters (GridRowView); its new episodes a grid filled by NewEpisodesLoader.
        if (isTvLayout()) libraryGrids(column, newEps, sorted(watchlist)) else addRow(column, "My List", sorted(watchlist))
        addRow(column, "Watched", sorted(watched))
        if (watching.isEmpty() && watchlist.isEmpty() && watched.isEmpty()) column.addView(messageView("Your library is empty. Add titles with ＋ Add to Library."))
        val series = Ref.ObjectRef<List<Title>>().apply { element = (watching + watchlist).filter { it.mediaType == "series" }.distinctBy { it.titleId } }
        if (series.element.isNotEmpty() && !isTvLayout()) scope.launch { runCatching { checkNewEpisodes(series, newEps, this@MainActivity) } }
        content.removeAllViews()
        content.addView(wrapInScroll(column))
    }

    /** A title's details page (DetailPageBuilder): header, action buttons, seasons and episodes, streams, more like this. */
    fun openTitle(title: Title) = app.pelrobex.ui.DetailPageBuilder.open(this, title)

    fun showHome() = openTab("Home")

    /** Rebuilds the home or library screen when it is the one shown (after a rating, watched or progress change). */
    fun refreshContent() {
        val y = scrollOffset
        if (homeRows?.isAttachedToWindow == true) buildHome() else if (libraryView?.isAttachedToWindow == true) buildLibrary() else return
        // The rebuilt tab comes back at the offset it was scrolled to.
        (content.getChildAt(0) as? ScrollView)?.let { restoreScroll(it, y) }
    }

    fun refreshLists() = refreshContent()

    /** Drops the home caches and builds the home screen again. */
    fun reloadHome() {
        homeCacheFile().delete(); getRowsCacheFile().delete()
        openTab("Home")
    }

    /** The saved focus is a view still on screen. */
    fun hasSavedFocus() = lastFocused?.isAttachedToWindow == true

    /** Gives focus back to the last focused view inside [group], else to its first focusable view; after [delayMs] when given. */
    @JvmOverloads fun restoreFocus(group: ViewGroup, delayMs: Int = 0): Boolean {
        if (delayMs > 0) { handler.postDelayed({ if (group.isAttachedToWindow) restoreFocus(group) }, delayMs.toLong()); return false }
        val saved = lastFocused?.takeIf { it.isAttachedToWindow && isInside(it, group) }
        return (saved ?: firstFocusable(group))?.requestFocus() == true
    }

    /** The Library section shown; NewEpisodesChecker rebuilds its row while it is "New episodes". */
    @JvmField var currentSection = ""
    val selectedSection: String get() = currentSection

    /** Drops repeated ids and items without a poster from a catalog page. */
    fun applyFilters(items: List<MediaItem3>): List<MediaItem3> {
        val seen = HashSet<String>()
        return items.filter { it.id.isNotBlank() && !it.poster.isNullOrBlank() && seen.add(it.id) }
    }

    /** The hero for a feed list (StreamsLoaderSuspend): the featured pages. */
    fun showHero(frame: FrameLayout, titles: List<Title>) = showFeatured(frame, titles)

    /** The two-letter country of the device, for TMDB's regional lists. */
    fun regionCode(): String? = java.util.Locale.getDefault().country.takeIf { it.length == 2 }

    /** The user name the add-on URLs carry: the signed-in account. */
    fun currentUserName(): String = SyncStore.getAccount(this)

    fun emptyText(text: String): TextView = messageView(text)

    /** The home banner row for a live stream; a tap shows its banner. */
    fun createBannerView(banner: app.pelrobex.ui.BannerData): View = app.pelrobex.ui.HomeRowParts.bannerView(this, banner)


    /** Discover's Cinemeta catalog (-1: none, the category rows) and its sort, as the filter bar's catalog and sort chips pick them. */
    @JvmField var catalogIndex = -1
    @JvmField var sortIndex = 0

    /** Adds Discover's catalog and sort chips; with a catalog picked, shows its titles in the sort's order (DiscoverLoader) and returns true. */
    fun discoverCatalog(chips: LinearLayout, grid: LinearLayout): Boolean {
        val catalogs = listOf("movie" to "Cinemeta Movies", "series" to "Cinemeta Shows")
        val sorts = listOf("top" to "Popular", "imdbRating" to "Rating", "year" to "Newest")
        chips.addView(filterChip(catalogs.getOrNull(catalogIndex)?.second ?: "All catalogs", catalogIndex >= 0) { catalogIndex = (catalogIndex + 2) % (catalogs.size + 1) - 1; buildDiscover() })
        chips.addView(filterChip("↕ " + sorts[sortIndex].second, sortIndex != 0) { sortIndex = (sortIndex + 1) % sorts.size; if (catalogIndex < 0) catalogIndex = 0; buildDiscover() })
        val (type, name) = catalogs.getOrNull(catalogIndex) ?: return false
        val (sort, sortLabel) = sorts[sortIndex]
        // Cinemeta's "year" catalog needs a year as its genre: the year chip's, else this year.
        val genre = if (sort == "year") (yearFilter ?: java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)).toString() else genreFilter
        grid.addView(messageView("Loading…"))
        homeJob?.cancel()
        homeJob = scope.launch { runCatching { coroutineScope(app.pelrobex.ui.DiscoverLoader(2, type, genre, sort)) }
            .onSuccess { grid.removeAllViews(); if (it.isEmpty()) grid.addView(messageView("Nothing here.")) else addRow(grid, "$name · $sortLabel", visibleTitles(this@MainActivity, it)) }
            .onFailure { if (it !is kotlinx.coroutines.CancellationException) { grid.removeAllViews(); grid.addView(loadFailed("Couldn't load titles.")) } } }
        return true
    }

    // --- search, details, add-ons and streams ---

    /** The Search tab's field and results (DpadScrollView moves between them) and the last query typed. */
    @JvmField var searchInput: app.pelrobex.ui.FocusTarget? = null
    @JvmField var searchResults: LinearLayout? = null
    @JvmField var searchSubmitted = false
    @JvmField var pendingQuery = ""
    /** The Search tab picked: "" (all), "movie", "series" or "anime". */
    @JvmField val searchKind = Ref.ObjectRef<Any?>().apply { element = "" }
    /** The Search screen's pending search (or category rows) job. */
    @JvmField val searchJob = Ref.ObjectRef<Any?>()
    @JvmField var personJob: Job? = null
    @JvmField var detailsJob: Job? = null

    /** Opens the Search tab, with [query] typed in when given. */
    fun openSearch(query: String?) = app.pelrobex.ui.SearchScreens.open(this, query)

    fun sectionHeader(text: String): TextView = app.pelrobex.ui.SearchScreens.header(this, text)

    fun addMediaRow(container: LinearLayout, label: String, items: List<*>) = addRow(container, label, items)

    /** The person page: [name]'s movies and shows. */
    fun openPerson(name: String) = app.pelrobex.ui.SearchScreens.person(this, name)

    fun onTitleClick(title: Title) { app.pelrobex.ui.MainActivityFunction(this, 2).invoke(title) }

    // The details page: remembered season per series, an episode to show first, the meta on screen.
    @JvmField val selectedSeasons = HashMap<String, Int>()
    @JvmField val pendingEpisodes = HashMap<String, Int>()
    @JvmField var selectedEpisode = 0
    @JvmField var detailMeta: MediaMeta? = null
    @JvmField var detailTitle: Title? = null
    @JvmField var selectedTextColor = Color.WHITE
    @JvmField var subTextColor = Color.parseColor("#B8B3CC")
    val primaryTextColor: Int get() = textColor
    /** The text colour WhereToWatchSection styles its labels with. */
    val typeface: Int get() = textColor

    /** The movie header of a details page. */
    fun bindDetails(box: LinearLayout, name: String, infoLine: String, genreLine: String, overview: String, extra: String,
                    logo: String?, genres: List<String>, type: String) =
        app.pelrobex.ui.DetailScreens.bindDetails(this, box, name, infoLine, genreLine, overview, extra, logo, genres, type)

    fun tagChip(text: String): TextView = app.pelrobex.ui.DetailScreens.chip(this, text, false)

    fun chipView(text: String): TextView = app.pelrobex.ui.DetailScreens.chip(this, text, true)

    fun sectionTitle(text: String): TextView = app.pelrobex.ui.DetailScreens.sectionTitle(this, text)

    fun createSectionLayout(): LinearLayout = newColumn()

    fun newSectionContainer(): LinearLayout = newColumn()

    fun createRowLayout(): LinearLayout = newColumn()

    fun wrapRow(row: View): HorizontalScrollView = horizontalScroll(row)

    fun horizontalScroller(row: View): HorizontalScrollView = horizontalScroll(row)

    fun messageLabel(text: String): TextView = messageView(text)

    fun emptyHint(text: String): TextView = messageView(text)

    fun emptyStateView(text: String): TextView = messageView(text)

    /** The episode of [meta] the user reached (its last stream), else the last one marked watched. */
    fun lastWatchedEpisode(meta: MediaMeta): app.pelrobex.ui.Episode? = app.pelrobex.ui.DetailScreens.lastWatchedEpisode(this, meta)

    fun resumeEpisode(meta: MediaMeta): app.pelrobex.ui.Episode? = lastWatchedEpisode(meta)

    /** More Like This: TMDB's recommendations for the title (as a series when TMDB knows it as one). */
    suspend fun fetchRelated(titleId: String): List<Title> {
        val found = app.pelrobex.ui.TmdbClient.find(titleId.substringBefore(":"))
        val series = (found?.optJSONArray("tv_results")?.length() ?: 0) > 0
        return runCatching { JsonUtils.fetchForYou(if (series) "series" else "movie", listOf(titleId.substringBefore(":"))) }.getOrDefault(emptyList())
    }

    /** The streams of one episode, over the page. */
    fun openEpisode(meta: MediaMeta, episode: app.pelrobex.ui.Episode) = app.pelrobex.ui.DetailScreens.openEpisode(this, meta, episode)

    fun refreshWatchedState() = refreshContent()

    /** Forgets where the title was left: its saved position and its last stream. */
    fun clearResumePoint(id: String) {
        SyncStore.clearPosition(this, id)
        SyncStore.setLastStream(this, id, null)
        clearRemoteResume(id)
    }

    /** A menu of [options], each with its drawable from [icons] where one is given; [onPick] gets the index picked. */
    fun showActionMenu(title: String, options: List<*>, selected: Int, icons: List<*>?, onPick: Function1<Any?, *>) =
        app.pelrobex.ui.DetailScreens.actionMenu(this, title, options, selected, icons) { onPick.invoke(it) }

    fun showMenu(title: String, options: List<*>, selected: Int, icons: List<*>?, onPick: Function1<Any?, *>) =
        showActionMenu(title, options, selected, icons, onPick)

    fun channelClick(name: String, meta: MediaMeta, providers: app.pelrobex.ui.StreamingOffers) = openStream(this, name, meta.name, providers.link)

    /** Season chips not selected (SeasonTabsBuilder). */
    @JvmField var dimTextColor = Color.parseColor("#B8B3CC")

    /** Shows the selected season again in the season-chip layout (set by the page, run after the chips are rebuilt). */
    @JvmField var boardRefresh: app.pelrobex.ui.BoardRefreshAction? = null
    var episodesRefresher: app.pelrobex.ui.BoardRefreshAction?
        get() = boardRefresh
        set(value) { boardRefresh = value }

    /** Episode titles: watched ones in the highlight colour, the others dimmed (EpisodeAdapter). */
    @JvmField var dimColor = Color.parseColor("#B8B3CC")
    @JvmField var highlightColor = Color.WHITE

    /** An episode's name, air date and overview over the page (without add-ons there is nothing to play). */
    fun openMoreInfo(show: MediaMeta, episode: app.pelrobex.ui.Episode) {
        // With add-ons the episode's streams can be opened from here (BackgroundTaskAction 5).
        val streams = if (SyncStore.loadAddons(this).isNotEmpty()) app.pelrobex.ui.BackgroundTaskAction(this, show, episode, 5) else null
        app.pelrobex.ui.DetailScreens.actionMenu(this,
            "${show.name} · S${episode.season} E${episode.episode} · ${episode.name}\n\n" + listOfNotNull(episode.released, episode.overview.ifBlank { null }).joinToString("\n"),
            listOfNotNull(if (streams != null) "▶ Streams" else null, "Close"), -1) { if (streams != null && it == 0) streams.invoke() }
    }

    /**
     * An EpisodeAdapter card's long press: the episode menu of ItemLongClickListener (0 with add-ons: watched, progress,
     * report a bad stream; 1 without), whose pick shows the page's season again (boardRefresh). That menu has no Play:
     * [onPlay] (the card's onSelect, the episode's streams) stays with the card's click.
     */
    fun showEpisodeOptions(show: MediaMeta, episode: app.pelrobex.ui.Episode, onPlay: (app.pelrobex.ui.Episode) -> Unit) {
        val repaint = Ref.ObjectRef<Function0<Unit>>().apply { element = { boardRefresh?.invoke(); Unit } }
        app.pelrobex.ui.ItemLongClickListener(this, episode, show, repaint, if (SyncStore.loadAddons(this).isNotEmpty()) 0 else 1).onLongClick(null)
    }

    // Streams through the stored add-ons.
    /** The user name the add-ons get with each stream request. */
    fun deviceId(): String = currentUserName()

    fun activeServiceBase(): String = SyncStore.getServiceBase(this)

    /** Until then the account's stream slots were full ("too many devices"): a minute after that answer. */
    @JvmField var streamSlotsFullUntil = 0L

    fun hasFreeStreamSlot(): Boolean = System.currentTimeMillis() >= streamSlotsFullUntil

    /** What the Streams section shows when the add-ons say the access expired or the slots are still full. */
    fun emptyState(): View = newColumn().apply {
        addView(bodyText("Streams aren't available on this account right now."))
        addView(button("Account", app.pelrobex.ui.MainActivityAction(this@MainActivity, 6)))
    }

    /** The "too many devices" notice over the screen; the slots count as full for a minute. */
    fun showBlockedNotice(stream: app.pelrobex.ui.Stream) {
        streamSlotsFullUntil = System.currentTimeMillis() + 60_000
        runOnUiThread(app.pelrobex.ui.BannerOrTrailerTask(this, "📺", "Too many devices",
            stream.title.takeIf { it.isNotBlank() && it != stream.name } ?: "Too many devices are streaming on this account. Stop one and try again.", 0))
    }

    fun streamRow(stream: app.pelrobex.ui.Stream, onClick: () -> Unit): View = app.pelrobex.ui.DetailScreens.streamRow(this, stream, onClick)

    /** Plays a movie's stream: continue watching, last stream, then the player (BackgroundTaskAction 6). */
    fun playStream(meta: MediaMeta, stream: app.pelrobex.ui.Stream) {
        app.pelrobex.ui.BackgroundTaskAction(this, meta, stream, 6).invoke()
    }

    /** A stream URL as the player gets it: a path on the service is made absolute. */
    fun resolveStreamUrl(url: String): String = if (url.startsWith("/")) SyncStore.getServerUrl(this) + url else url

    /** The Streams section of a movie (or of [episode]): one button per stream of the stored add-ons. */
    fun addAddonSection(box: LinearLayout, meta: MediaMeta, episode: app.pelrobex.ui.Episode?) {
        box.addView(sectionTitle("Streams"))
        val status = messageView("Finding streams…")
        val list = LinearLayout(this)
        box.addView(status)
        box.addView(horizontalScroll(list))
        val target = if (episode == null) meta else meta.copy(id = episode.id)
        uiScope.launch { app.pelrobex.ui.DetailScreens.streams(this@MainActivity, target, list, status) }
    }

    /** The live catalog searched by the channel search (SearchChannelsCoroutine). */
    @JvmField var liveCatalogId = "ck-live"

    // The title menu's follow-ups (MenuActionSupplier): cards patched in place, a tab rebuilt at its scroll offset.
    @JvmField var scrollContainer: View? = null
    @JvmField var savedScrollY = 0
    @JvmField var panelClosed = false
    @JvmField var needsRefresh = false
    @JvmField var screenName = ""
    private var openPanel: View? = null

    /** A title's library, watched or rating state changed: the lists on screen follow. */
    fun refreshState() { scope.launch { app.pelrobex.ui.DelayedRefresh2(this@MainActivity).run() } }

    /** The poster cards of title [id] under [group]. */
    private fun titleCards(group: ViewGroup, id: String, out: MutableList<View> = ArrayList()): List<View> {
        for (i in 0 until group.childCount) {
            val v = group.getChildAt(i)
            if ((v.tag as? app.pelrobex.ui.PosterHolder)?.item?.titleId == id) out.add(v) else if (v is ViewGroup) titleCards(v, id, out)
        }
        return out
    }

    /** Removes title [id]'s cards from the tab on screen; false when it shows none (the tab is then rebuilt by the caller). */
    fun removeTitleCard(id: String): Boolean {
        scrollContainer = content.getChildAt(0)
        val cards = titleCards(content, id)
        cards.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        return cards.isNotEmpty()
    }

    /** Re-binds title [id]'s cards on screen to its current state. */
    fun updateTitleCard(id: String) = titleCards(content, id).forEach { card -> (card.parent as? ViewGroup)?.let { refreshRow(it) } }

    /** The title's progress is gone: its Continue Watching card goes. */
    fun onProgressCleared(id: String) { homeContinueRow?.let { row -> titleCards(row, id).forEach { (it.parent as? ViewGroup)?.removeView(it) } } }

    fun hasOpenPanel(): Boolean = openPanel?.parent != null

    /** Shows [panel] over the screen in place of the open one; null closes it. */
    fun setOpenPanel(panel: View?) {
        openPanel?.let { (it.parent as? ViewGroup)?.removeView(it); openDialogs.remove(it) }
        openPanel = panel
        if (panel != null) openDialogs.add(panel)
        if (panel != null && panel.parent == null) root.addView(panel)
    }

    /** Rebuilds [tab]; after a refresh request the new screen scrolls back to the saved offset. */
    fun showTab(tab: String) {
        selectTab(tab)
        if (!needsRefresh) return
        needsRefresh = false
        val scroll = content.getChildAt(0)
        scrollContainer = scroll
        scroll?.post(app.pelrobex.ui.MainActivityTask2(scroll, this, savedScrollY))
    }

    // Add-ons: the list with its code/URL field.
    @JvmField var addonsView: View? = null

    fun showAddons() = app.pelrobex.ui.AddonScreens.show(this)

    /** The add-ons screen again after an add or a removal, when it is the one shown. */
    fun refreshAddons() { if ((addonsView?.parent as? View)?.parent === content && content.parent != null) showAddons() }

    // --- multiview and the update prompt ---
    /** A focus restore asked for after a rebuild (MainThreadTask). */
    @JvmField var restoreFocusPending = false
    /** The library's active filter chip and sort mode ("Recent", "A–Z", "Z–A"; ActionClickListener2). */
    @JvmField var activeFilter = "All"
    @JvmField var sortMode = "Recent"
    /** The catalog picked in the catalog filter (SearchQueryHandler). */
    @JvmField var filterIndex = 0
    fun restoreRowFocus(group: ViewGroup): Boolean = app.pelrobex.ui.MultiviewSupport.restoreRowFocus(this, group)
    fun isMenuFocused(): Boolean = this::tabBar.isInitialized && tabBar.findFocus() != null
    fun focusDefault() { if (!focusContent() && this::tabBar.isInitialized) firstFocusable(tabBar)?.requestFocus() }
    fun updateOrder(names: ArrayList<*>, onJob: Function1<kotlinx.coroutines.Job, *>) = app.pelrobex.ui.MultiviewSupport.updateOrder(this, names, onJob)
    fun openItem(id: String, type: String, name: String, poster: String?, resume: Boolean) = openTitle(Title(id, type, name, poster, null))

    // --- update prompt ---
    /** Discover's filter as ActionClickListener sets it: the type chip, the genre and the first row. */
    var discoverType: String get() = contentType; set(v) { contentType = v }
    var discoverFilter: String? get() = genreFilter; set(v) { genreFilter = v }
    var discoverPage: Int get() = rowIndex; set(v) { rowIndex = v }
    /** The Live TV region picked (MainClickListener 5), the section opened with it, and the guide loaded again. */
    var liveGroup: String get() = liveTvRegion; set(v) { liveTvRegion = v }
    var liveMode: String get() = currentSection; set(v) { currentSection = v }
    fun reloadLive() { lastLiveSync = 0 }
    fun resumeItem(item: app.pelrobex.ui.MediaItem3) = openItem(item.id, item.type, item.name, item.poster, true)
    fun openItem(item: app.pelrobex.ui.MediaItem3) = openItem(item.id, item.type, item.name, item.poster, false)
    fun buildImageRequest(url: String): coil.request.ImageRequest = coil.request.ImageRequest.Builder(this).data(url).build()
    fun playStreams(feeds: org.json.JSONArray, title: String, id: String) = showChannelMenu(feeds, title, id)

    // --- second details builder ---
    /**
     * A title from the featured pages (MultiActionLambda 0): its page on DetailsPageBuilder (a movie with "⬇ Download"
     * on the phone, a series with its season tabs over its EpisodeAdapter cards), once the featured [frame] is on screen.
     */
    fun showDetails(frame: FrameLayout, title: Title, from: Int, source: Int) {
        if (!frame.isAttachedToWindow) return
        app.pelrobex.ui.openDetailsPage(this, title)
    }

    /** A genre chip of that page: the Discover tab for the title's type, filtered by [genre]. */
    fun openGenre(item: MediaItem3, genre: String) { contentType = if (item.type == "series") "series" else "movie"; genreFilter = genre; rowIndex = 0; app.pelrobex.ui.NavigateClickListener(1, this, "Discover").onClick(null) }

    /** What DetailsPageBuilder calls after the episodes, before the Streams section: focus back inside the page. */
    fun finishDetailsLayout(layout: LinearLayout) = restoreFocus(layout)

    // --- crash reports ---

    // The Live TV guide's state that DpadScrollView and ModeGestureListener read (null while no guide is shown).
    @JvmField var guideView: app.pelrobex.ui.TimelineView? = null
    @JvmField var guideTopRow: LinearLayout? = null
    @JvmField var guideSearchField: TextView? = null
    @JvmField var guideHeader: View? = null
    @JvmField var guideFrame: View? = null
    @JvmField var guideExitedLeft = false
    @JvmField var liveHeaderButton: View? = null
    /** The tab that up/left out of the guide returns to. */
    @JvmField var returnTab = "Live TV"
    /** Binders of lanes whose cards are added when focus first enters them, and their saved scroll positions. */
    @JvmField val laneBinders = HashMap<View, (View) -> Unit>()
    @JvmField val laneScrollPositions = HashMap<View, Int>()

    // --- live TV ---

    /** Live TV region ("" = USA, "UK", "CA"), kept in the "pelrobex" preferences; room/region name it too. */
    var liveTvRegion: String
        get() = getSharedPreferences("pelrobex", MODE_PRIVATE).getString("liveTvRegion", "") ?: ""
        set(v) { region = v; getSharedPreferences("pelrobex", MODE_PRIVATE).edit().putString("liveTvRegion", v).apply(); selectedRegion = v }
    var room: String get() = liveTvRegion; set(v) { liveTvRegion = v }
    @JvmField var lastLiveSync = 0L
    /** The tab the live section belongs to ("Live TV"); currentSection holds the live section picked. */
    @JvmField var currentCategory = ""
    @JvmField var liveChannelId: String? = null

    fun serverUrl(): String = SyncStore.getServerUrl(this)
    fun baseUrl(): String = serverUrl()
    fun apiBase(): String = serverUrl()
    fun liveBaseUrl(): String = serverUrl()
    fun userToken(): String = SyncStore.getToken(this)
    fun accountPath(): String = userToken()
    fun liveKey(): String = userToken()
    fun liveProviderId(): String = userToken()
    /** The first stored add-on's base, which answers /stream/tv/<id>.json for live channels. */
    val addonUrl: String? get() = SyncStore.getAddons(this).firstOrNull()?.url?.removeSuffix("/manifest.json")?.trimEnd('/')

    /** The guide URL; FavoriteToggler drops the same key from ResponseCache. */
    fun liveGuideUrl(): String = "${liveBaseUrl()}/live/${liveProviderId()}/guide.json?p=" +
        java.net.URLEncoder.encode(SyncStore.getCurProfile(this), "UTF-8") + (if (liveTvRegion.isNotBlank()) "&r=$liveTvRegion" else "")

    /** The live catalog (the guide JSON), cached 90 s: the cached copy (stale allowed) when [cached], else fetched again. */
    suspend fun loadLiveCatalog(cached: Boolean): org.json.JSONObject? =
        (if (!cached) ResponseCache.loadFresh(liveGuideUrl(), 90000L) else ResponseCache.load(liveGuideUrl(), 90000L, true))?.also { favsData = it; if (it.has("regions")) regionsJson = it; lastLiveSync = System.currentTimeMillis() }

    /** The Live TV tab: region picker, section tabs (ChannelTabsCoroutine) and the section (ChannelListRenderer). */
    fun buildLiveTv() { content.addView(wrapInScroll(liveTvPage())) }

    /** The Live TV page inside [root] once the live check passed; [name] is the section to open. */
    fun showLiveContent(root: LinearLayout, name: String) { if (name.isNotBlank()) selectLiveTab(name); root.addView(liveTvPage()) }

    fun liveTvPage(): LinearLayout {
        currentCategory = "Live TV"
        addon = addonUrl; region = liveTvRegion
        val page = newColumn().apply { setPadding(dp(16), dp(8), dp(16), dp(16)) }
        liveTvView = page
        // From the Live TV tab's button, focus goes on to the Guide tab, scrolled into view (ActionRunnable 8).
        navAnchor = findTabButton(this, "Live TV")
        if (selectedCategory == "\u229E Multiview") selectLiveTab("Guide")
        loadLiveTvRow(page, 0)
        // A one-time tip on Live TV (MainActivityTask 3): flipping back to the last channel, on a later visit the game reminders.
        page.post(app.pelrobex.ui.MainActivityTask(this, 3))
        return page
    }

    /** Plays a live channel (StreamResultHandler 2, MainActionListener 5): ChannelEventListener's openChannel under the name these callers give it. */
    fun playChannel(channelId: String, name: String, logo: String, program: String, external: Boolean) = openChannel(channelId, name, logo, program, external)

    /** The HTTP status of [url] and, on an error status, up to 2 KB of the body text. */
    fun httpFetch(url: String): Pair<Int, String> = runCatching {
        val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        c.connectTimeout = 8000; c.readTimeout = 8000
        try {
            val code = c.responseCode
            code to (if (code >= 400) c.errorStream?.bufferedReader()?.use { it.readText().take(2048) }?.trim().orEmpty() else "")
        } finally { c.disconnect() }
    }.getOrDefault(0 to "")

    // Live now, the creator banner, the Upcoming games and their reminders, a notice's channel (LiveScreens).
    fun serviceBase(): String = SyncStore.getServiceBase(this).ifBlank { "https://service.example" }
    /** The region's path segment of the live games feed ("us" for the default region). */
    fun liveRegion(): String = liveTvRegion.ifBlank { "us" }
    val serverUrl: String get() = serverUrl()
    val userToken: String get() = userToken()
    /** Game ids with a reminder set; SignInLongClickListener reads it as followedTitles. */
    @JvmField val reminders = HashSet<String>()
    @JvmField val followedTitles = reminders
    @JvmField val scheduleTick = Runnable { app.pelrobex.ui.LiveScreens.scheduleTick(this) }
    fun showBanner(banner: app.pelrobex.ui.BannerData) = app.pelrobex.ui.LiveScreens.showBanner(this, banner)
    fun openBanner(banner: app.pelrobex.ui.BannerData) = app.pelrobex.ui.LiveScreens.openBanner(this, banner)
    fun createLabel(text: String): TextView = bodyText(text)
    fun createSectionHeader(text: String): TextView = headline(text, 18f)
    fun createGameRow(game: org.json.JSONObject, live: Boolean, emoji: String): TextView = app.pelrobex.ui.LiveScreens.createGameRow(this, game, live, emoji)
    fun refreshSchedule() = app.pelrobex.ui.LiveScreens.refreshSchedule(this)
    override fun onPostCreate(savedInstanceState: Bundle?) { super.onPostCreate(savedInstanceState); app.pelrobex.ui.LiveScreens.openNotifiedChannel(this, intent) }
    override fun onNewIntent(intent: android.content.Intent) { super.onNewIntent(intent); setIntent(intent); app.pelrobex.ui.LiveScreens.openNotifiedChannel(this, intent); openIntentStream(intent) }

    /** A stream URL handed to the app in an intent's data opens once the session is reported (TaskRunnable 0). */
    private fun openIntentStream(i: android.content.Intent?) {
        val url = i?.dataString ?: return
        if (i.data?.scheme == "http" || i.data?.scheme == "https") handler.post(app.pelrobex.ui.TaskRunnable(this, url, Ref.IntRef(), 0))
    }

    /** The Local and 24/7 tabs: the add-on's catalog ck-live with that genre (LoadCatalogGenreTask). */
    @JvmField var categoryId = "ck-live"
    @JvmField var genreLabel = ""
    fun livePath(): String = liveKey()

    // --- downloads, notices, updates, settings and reports ---
    // downloads, notices and updates; the work is in ui/Downloads.kt, ui/Notices.kt, DownloadService, NotifJob, PushService
    /** The newest version the version check found, and its UpdateInfo (MainActivityFunction 3). */
    @JvmField var latestVersion: String? = null
    @JvmField var lastUpdate: app.pelrobex.ui.UpdateInfo? = null

    /** Asks for the notification permission (Android 13+) when it is not granted yet. */
    fun requestNotificationPermission() = app.pelrobex.ui.Notices.requestPermission(this)

    /** Before the new-episode and reminder notices: the alerts channel, then the permission. */
    fun prepareNotifications() {
        app.pelrobex.ui.AccountService.ensureNotificationChannel(this)
        if (!notificationsAllowed()) app.pelrobex.ui.MainActivityTask(this, 6).run()
    }

    /** Asks the service whether a newer version of the app is out (BackgroundTask2 type 3). */
    fun checkForUpdate() = app.pelrobex.ui.Notices.checkForUpdate(this)

    /** After an update was found: the Settings tab, when showing, is drawn again. */
    fun refreshUpdateState() { if (currentTab == "Settings" && this::content.isInitialized && content.isAttachedToWindow) refreshSettings() }

    fun showUpdateDialog(upd: app.pelrobex.ui.UpdateInfo) = app.pelrobex.ui.Notices.updateDialog(this, upd)

    // settings, reports, diagnostics, legal and onboarding; screens in ui/SettingsScreens.kt
    /** The overlay drawn over the current screen (redrawn by MainActivityAction 14). */
    @JvmField var overlayView: View? = null
    /** An action waiting for the UI (run by MainActivityAction 9 / runPendingAction). */
    @JvmField var pendingAction: Runnable? = null
    /** UI-freeze lines ("[jank]" diagnostics, last 20) that DiagnosticsSender posts. */
    @JvmField val jankLog = ArrayList<String>()

    /** One tappable settings line (icon, label, current value). */
    fun settingsRow(icon: String, label: String, value: String, action: Function0<*>): View = app.pelrobex.ui.SettingsScreens.row(this, icon, label, value, action)

    /** Single-choice dialog over [options] (strings or name/value pairs); [onPick] gets the index. */
    fun showSelector(title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) =
        app.pelrobex.ui.SettingsScreens.select(this, title, options, selected, message, onPick)

    fun showChoiceDialog(title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) = showSelector(title, options, selected, message, onPick)

    fun showPicker(title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) = showSelector(title, options, selected, message, onPick)

    fun showListDialog(title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) = showSelector(title, options, selected, message, onPick)

    /** The Settings tab when the tab bar is showing, else the settings screen on its own. */
    fun showSettings() {
        if (currentScreen.isNotEmpty() || (this::content.isInitialized && content.isAttachedToWindow)) app.pelrobex.ui.NavigateClickListener(1, this, "Settings").onClick(null)
        else showScreen(app.pelrobex.ui.SettingsScreens.build(this))
    }

    /** Redraws the settings after a change (the playback settings when they show), keeping the scroll position. */
    fun refreshSettings() {
        if (playbackView?.parent === root) { showPlaybackSettings(); return }
        val y = (if (this::content.isInitialized) content.getChildAt(0) as? ScrollView else null)?.scrollY ?: 0
        showSettings()
        (if (this::content.isInitialized) content.getChildAt(0) as? ScrollView else null)?.let { restoreScroll(it, y) }
    }

    fun showPlaybackSettings() = app.pelrobex.ui.SettingsScreens.playback(this)

    /** Colours the selected tab with the stored accent colour. */
    fun applyAccent() {
        if (!this::tabBar.isInitialized) return
        val accent = SyncStore.getAccentColor(this)
        for (i in 0 until tabBar.childCount) (tabBar.getChildAt(i) as? TextView)?.setTextColor(if (TABS.getOrNull(i) == currentTab) accent else textColor)
    }

    fun showDocument(title: String, text: String) = app.pelrobex.ui.SettingsScreens.document(this, title, text)

    fun showHintOnce(key: String, text: String) = app.pelrobex.ui.SettingsScreens.hintOnce(this, key, text)

    /** The sign-in form again: "‹ Back" of the reset-password form (AddonResetAction 1 builds it with MainActivityAction 10). */
    fun showOverlayMenu() = showSignIn()

    /** "Report a problem" (MainActivityAction 0): the report dialog sent with [source]; a bad-stream report names the stream's hash and title. */
    fun openSection(source: String, hash: String, streamTitle: String) = app.pelrobex.ui.SettingsScreens.report(this, source, hash, streamTitle)

    /** The catalog filters live on the Discover tab. */
    fun openFilters() { if (!this::tabBar.isInitialized || !tabBar.isAttachedToWindow) showMain(); app.pelrobex.ui.NavigateClickListener(1, this, "Discover").onClick(null) }

    /** The player user id sent with reports ("ckplayer" prefs), else the account email. */
    fun userId(): String = app.pelrobex.ui.Identity.userId(this) ?: SyncStore.getAccount(this)

    /** The player's access key sent with reports. */
    fun getSubKey(ctx: Context): String? = app.pelrobex.ui.AccessKeys.getSubKey(ctx)

    // settings: members SettingsAction, TaskRunnable and the heartbeat (MainTask 2) use
    /** Live TV state dropped on sign-out (SettingsAction 2). */
    @JvmField var liveTvLoaded = false
    @JvmField var liveTvChannels: List<Any?>? = null
    @JvmField var liveTvSource = ""

    /** The view that takes focus back (SettingsAction 8). */
    @JvmField var focusAnchor: View? = null

    /** Moves focus into the content area (SettingsAction 7): true when a view took it. */
    fun focusContent(): Boolean = this::content.isInitialized && firstFocusable(content)?.requestFocus() == true

    /** The service session's device key once startup has reported it (TaskRunnable 0 waits for it). */
    @JvmField var session: String? = null

    /** Opens a stream URL in the player (TaskRunnable 0). */
    fun openStream(url: String, title: String, id: String, poster: String, autoplay: Boolean) =
        app.pelrobex.ui.PlayerLauncher.launch(this, resolveStreamUrl(url), title, id, null, null, poster.ifBlank { null }, null, null, null, null, null, null, 0)

    /** The heartbeat's freeze lines (the list DiagnosticsSender posts) and when they were last posted. */
    val freezeLog: ArrayList<String> get() = jankLog
    @JvmField var lastFreezeReport = 0L

    // members for refresh and loading (MainActivityTask, PeriodicRefreshLoop, frames)
    /** The home rebuild waiting on the handler (MainActivityTask 0: refreshHome merges calls into it) and when the last one ran. */
    @JvmField var pendingRefresh: Runnable? = null
    @JvmField var lastRefreshAt = 0L

    /** Rebuilds Home when it is on screen (not under a page opened from it); [force] drops the cached header and rows first. */
    fun refresh(force: Boolean) {
        if (force) { cache.clear(); rowCache.clear() }
        if (currentScreen == "Home" && homeRows?.isAttachedToWindow != false) selectTab("Home")
    }

    /** The hero and featured part of Home, then its rows, built again (both land in the one merged refresh). */
    fun rebuildHome() = refreshHomeHeader()

    fun rebuildRows() = refreshHomeRows()

    /** Opens a tab by name (MainActivityTask 10: "Live TV" after a favourite change). */
    fun nav(tab: String) = openTab(tab)

    /** Panels open over the screen (setOpenPanel); the periodic home rebuild (MainActivityTask 16) waits while there are any. */
    @JvmField val openDialogs = ArrayList<View>()

    /** The periodic refresh (PeriodicRefreshLoop, every 3 minutes) of this activity, started once by the startup sequence. */
    @JvmField var refreshLoopJob: Job? = null

    /** Library changes not saved to the service yet ("list:id" -> when), and whether a save (MainActivityTask 2) is queued. */
    @JvmField val pendingSaves = LinkedHashMap<String, Long>()
    @JvmField var saveQueued = false
    /** What SyncStore calls on each library change while this activity lives. */
    private val saveHook: (String) -> Unit = { key -> queueSave(key) }

    /** A library change (SyncStore): saved to the service two seconds later together with the changes that follow it. */
    fun queueSave(key: String) {
        if (!SyncStore.hasAccount(this)) return
        synchronized(pendingSaves) { pendingSaves[key] = System.currentTimeMillis() }
        if (saveQueued) return
        saveQueued = true
        handler.postDelayed(app.pelrobex.ui.MainActivityTask(this, 2), 2000)
    }

    /** Leaving for the background: the session report and the pending saves (MainActivityTask 9). */
    override fun onStop() {
        super.onStop()
        if (SyncStore.hasAccount(this) && !isChangingConfigurations) app.pelrobex.ui.MainActivityTask(this, 9).run()
    }

    /** The service refused the session (MainActivityTask 11/15): sign-out, the device's push token dropped, the login screen. */
    fun signOutExpired() {
        if (isFinishing) return
        app.pelrobex.ui.FirebaseHelper.signOut()
        clearSession()
        showMessage("Your session has expired — please sign in again")
        showLogin()
    }

    /** A pill (radius [radiusDp], 999 for fully round ends) in [color], with a 1dp [strokeColor] ring unless -1. */
    fun pillBackground(color: Int, radiusDp: Int, strokeColor: Int): GradientDrawable = roundedBackground(color, radiusDp, strokeColor)

    /** Whether the POST_NOTIFICATIONS permission (Android 13+) is granted and the app's notices are on. */
    fun notificationsAllowed(): Boolean =
        (android.os.Build.VERSION.SDK_INT < 33 || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) &&
            (getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).areNotificationsEnabled()

    /** Game reminders that can't ring while notifications are off (PendingItemsClearer asks for them through MainActivityTask 12). */
    suspend fun syncPendingItems() = withContext(Dispatchers.Main) {
        pendingItems.clear()
        if (!notificationsAllowed()) pendingItems.addAll(reminders)
    }

    /** MainActivityTask2 0: focus into [view] once it has something focusable, trying again every 100 ms while [attemptsLeft] > 0. */
    fun retryView(view: View, attemptsLeft: Int) {
        if (!view.isAttachedToWindow) return
        if (firstFocusable(view)?.requestFocus() == true || attemptsLeft <= 0) return
        view.postDelayed(app.pelrobex.ui.MainActivityTask2(this, view, attemptsLeft), 100)
    }

    /** The generation of image passes (MainActivityTask2 2): a newer pass makes older ones stop. */
    @JvmField var loadGeneration = 0

    /** A poster URL as the cards load it (MainActivityFunction 7): a path on the service made absolute, then its stream host. */
    private val posterUrls = app.pelrobex.ui.MainActivityFunction(this, 7)

    /** The page's content as ContentViewLoader loads it: the home rows (fetched, else none). */
    suspend fun loadContent(): List<Pair<String, List<Title>>>? = runCatching { loadBoard(true) }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** The home rows' column for [rows]; rowTiles keeps the views of each label (RowTask skips labels found there). */
    fun buildContentView(rows: List<Pair<String, List<Title>>>): View {
        val column = newColumn()
        rowTiles.clear()
        for ((label, items) in rows) {
            val from = column.childCount
            addRow(column, label, items)
            rowTiles[label] = (from until column.childCount).map { column.getChildAt(it) }
        }
        return column
    }

    /** Rebuilds the home or library screen when shown (DelayedRefresh2, half a second after a title menu's change). */
    fun refreshScreen() = refreshContent()

    /** The Live TV guide JSON (cached 90 s; ActivityContinuation2 is its frame). */
    suspend fun fetchData(): JSONObject? = loadLiveCatalog(true)

    /** A push address for a stream ("/…" on the service made absolute; MainActivityFunction 7 and 14). */
    fun resolveUrl(url: String): String = resolveStreamUrl(url)

    /** The home banner row's view for a live stream (MainActivityFunction 1). */
    fun buildBanner(banner: app.pelrobex.ui.BannerData): View = createBannerView(banner)

    /** The app is in the foreground (a started activity) and this activity is not finishing. */
    fun isActive(): Boolean = app.pelrobex.ui.ActivityCounter.count > 0 && !isFinishing && !isDestroyed

    /** "1h 20m" or "35m" for a span of [ms] (the guide's "… left", MainActivityFunction 8). */
    fun formatDuration(ms: Long): String {
        val minutes = (ms / 60000L).coerceAtLeast(0)
        return if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
    }

    /** Opens the title a stored key names ("<id>" or a stream key "<id>:<season>:<episode>"); false when the key names none. */
    fun handleItemKey(key: String): Boolean {
        val id = key.substringBefore(":").ifBlank { return false }
        val known = (SyncStore.loadContinueWatching(this) + SyncStore.loadWatchlist(this) + SyncStore.loadWatchedTitles(this)).firstOrNull { it.titleId == id }
        openTitle(known ?: Title(id, if (key.count { it == ':' } >= 2) "series" else "movie", "", null, null))
        return true
    }

    // members for settings and account menus (MainActivityAction, MainMenuAction, DeferredAction)
    /** isOverlayOpen under the name DeferredAction's focus retries ask (kinds 0 and 1). */
    fun hasOverlay(): Boolean = isOverlayOpen()
    /** Focus waits to go back to where it was once a rebuilt page lays out (DeferredAction 5). */
    @JvmField var pendingFocus = false
    /**
     * The title menu (LongClickHandler2 2 on a poster card; ActivityCallback 5's long press): open, library, watched,
     * clear progress where there is some, report; each pick runs its MenuActionSupplier (0, 2, 3, 4, 5).
     */
    fun showTitleMenu(title: Title) {
        val id = title.titleId
        fun option(label: String, kind: Int) = app.pelrobex.ui.MenuOption(label, null, app.pelrobex.ui.MenuActionSupplier(this, title, kind))
        val options = arrayListOf(option("Open", 0), option(if (SyncStore.isInWatchlist(this, id)) "Remove from Library" else "Add to Library", 2),
            option(if (SyncStore.isWatched(this, id)) "Mark as Unwatched" else "Mark as Watched", 3))
        if (SyncStore.getWatchProgressPercent(this, id) != null || SyncStore.loadContinueWatching(this).any { it.titleId == id }) options += option("Clear progress", 4)
        options += option("Report a problem", 5)
        // ProxyFunction 1 runs the picked MenuOption's action.
        showActionMenu(title.title, options.map { it.label }, -1, null, app.pelrobex.ui.ProxyFunction(1, options))
    }
    /** A lane's titles as its cards were first rendered (renderRow renders them again). */
    @JvmField val laneItems = java.util.WeakHashMap<LinearLayout, List<*>>()
    /** Renders [row]'s titles again from [from] under a new render token (MainActionListener 3 clears the row first). */
    fun renderRow(row: LinearLayout, from: Int) {
        val items = laneItems[row] ?: return
        val token = (laneRenderTokens[row] ?: 0) + 1
        laneRenderTokens[row] = token
        val ids = items.mapNotNull { (it as? Title)?.titleId }
        renderRows(this, row, token, Ref.IntRef().apply { element = from }, items, true,
            ids.associateWith { SyncStore.getWatchProgressPercent(this, it) }, HashSet(ids.filter { SyncStore.isInWatchlist(this, it) }), HashSet(ids.filter { SyncStore.isWatched(this, it) }))
    }
    /** No profile yet (MainActionListener's last kind): the profile pages, which then ask for the first one. */
    fun showEmptyState(firstRun: Boolean) = showProfileManager(firstRun)
    /** Where focus goes up out of the Live TV guide (MainActivityAction 13): the row above it, the live header button, the tab's button. */
    val rowContainer: View? get() = guideTopRow
    val primaryFocusView: View? get() = liveHeaderButton
    val fallbackFocusView: View? get() = findTabButton(this, currentTab)
    /** The poster card focused last (MainActivityAction 18 gives focus back to it). */
    val selectedCard: View? get() = lastFocused

    /** The Live TV channels loaded; set empty (MainActivityAction 23), the loaded guide goes so the tab loads it again. */
    var liveChannels: List<Any?>
        get() = liveTvChannels ?: emptyList()
        set(v) { liveTvChannels = v; if (v.isEmpty()) { liveTvLoaded = false; favsData = null; lastLiveSync = 0; ResponseCache.invalidate(liveGuideUrl()) } }

    /** A tab's kept state, dropped by the tab's name: [drop] does it. */
    class TabState(private val drop: (String) -> Unit) { fun remove(tab: String) = drop(tab) }
    /** The data a tab keeps while another shows ("Live TV": the games answer of the Upcoming section). */
    @JvmField val tabCache = TabState { tab -> if (tab == "Live TV") ResponseCache.invalidate("${serviceBase()}/live/${liveRegion()}/games.json") }
    /** Where a tab was ("Live TV": the channel opened last). */
    @JvmField val tabFocus = TabState { tab -> if (tab == "Live TV") liveChannelId = null }

    /** Home's rows while Home is on screen, read from its column (MainActivityAction 25 drops the Top 10 row), else null. */
    val homeBoard: HomeBoard? get() = (homeRows?.parent as? LinearLayout)?.takeIf { it.isAttachedToWindow }?.let { HomeBoard(it) }

    /** The rows of a column of row headers each over its strip of cards, keyed by position; submit keeps only the rows given. */
    class HomeBoard(column: ViewGroup) {
        class Row(@JvmField val label: String, @JvmField val views: List<View>)
        val rowsByKey: MutableMap<Int, Row> = java.util.TreeMap()
        val adapter: HomeBoard get() = this
        /** Every row read from the column; submit drops the ones left out. */
        private val shown = ArrayList<Row>()
        init { collect(column); shown.addAll(rowsByKey.values) }
        private fun collect(group: ViewGroup) {
            for (i in 0 until group.childCount) {
                val v = group.getChildAt(i)
                val next = if (i + 1 < group.childCount) group.getChildAt(i + 1) else null
                if (v is TextView && v !is EditText && next is HorizontalScrollView) rowsByKey[rowsByKey.size] = Row(v.text.toString(), listOf(v, next))
                else if (v is ViewGroup && v !is HorizontalScrollView) collect(v)
            }
        }
        fun submit(rows: List<Row>) {
            val kept = rows.flatMap { it.views }.toSet()
            for (row in shown) for (v in row.views) if (v !in kept) (v.parent as? ViewGroup)?.removeView(v)
        }
    }

    /** Screens to go back to: Back (onBackPressed) runs the top one's rebuild (MainMenuAction 5 pushes Legal & About's). */
    @JvmField val screenStack = java.util.ArrayDeque<app.pelrobex.ui.DeferredView>()

    fun newVerticalLayout(): LinearLayout = newColumn()

    fun headerText(text: String, size: Float): TextView = headline(text, size)

    fun backButton(action: Function0<*>): TextView = linkButton("‹ Back", action)

    /** A profile was picked in this session (ProfileScreens.pick); cleared (MainMenuAction after an add-on), the start screen asks "Who's watching?" again. */
    @JvmField var profilePicked = false

    fun showProfiles() = showProfilePicker()

    /** The playback settings' screen while it is the one shown. */
    @JvmField var playbackView: View? = null

    /** What ran for the signed-in session stops (jobs, startup sequence, flash-message poll, browsing state); sign out (SettingsAction 2) reaches it through showLogin. */
    fun endSession() {
        app.pelrobex.ui.AccountService.sessionExpired = false
        app.pelrobex.ui.AccountService.sessionSaved = false
        app.pelrobex.ui.AccountScreens.cancelJobs(this)
        startupJob?.cancel(); startupJob = null
        flashJob?.cancel(); flashJob = null; sessionKey = ""
        resetState()
        signedIn = false; startupRan = false; profileManagerOpened = false; profilePicked = false
    }

    // members for tab bar, back stack and library (NavigateClickListener, MainClickListener, MainTask, BackgroundTaskAction)
    /** The sections opened since Home, newest last (NavigateClickListener pushes them; Home and Back take them off). */
    @JvmField val sectionStack = ArrayList<String>()
    /** The focused card's row and column on the page; Home resets them. */
    @JvmField var focusedRow = -1
    @JvmField var focusedColumn = -1
    /** The section was opened from the menu: once shown, focus moves into it. */
    @JvmField var fromMenu = false
    /** The tab bar's buttons by tab (MainTask 3 gives focus back to one of them) and the page the tab built. */
    @JvmField val railViews = HashMap<String, View>()
    @JvmField var lastRailFocusTime = 0L
    private var tabPage: View? = null

    /** Pushes [path] unless it is already the newest section. */
    fun pushSection(path: String) { if (sectionStack.lastOrNull() != path) sectionStack.add(path) }

    fun showHome(path: String) { selectTab("Home"); focusFromMenu() }

    /** A tab, else the screen of that name (handleSecondary). */
    fun showSection(path: String) { if (path in TABS) selectTab(path) else handleSecondary(path); focusFromMenu() }

    private fun focusFromMenu() {
        if (!fromMenu) return
        fromMenu = false
        handler.post { focusContent() }
    }

    /** A menu entry (NavigateClickListener 0): a tab is opened as from the menu, anything else by handleSecondary. */
    fun handleMenuClick(path: String) {
        if (path in TABS) { if (currentScreen == "") showMain(); app.pelrobex.ui.NavigateClickListener(2, this, path).onClick(null) } else handleSecondary(path)
    }

    /** Opens tab [value] (MainActionTask 0/1), building the main screen first when a page covers it. */
    fun handlePrimary(value: String) = openTab(value)

    /** Opens the screen named [value] (MainActionTask 2): playback, account, add-ons, legal, tips, a report; a tab name opens the tab. */
    fun handleSecondary(value: String) {
        when (value) {
            "Playback", "Playback settings" -> app.pelrobex.ui.MainMenuAction(this, 2).invoke()
            "Account" -> app.pelrobex.ui.MainMenuAction(this, 4).invoke()
            "Add-ons" -> showAddons()
            "Legal & About" -> app.pelrobex.ui.MainMenuAction(this, 5).invoke()
            "Tips & shortcuts" -> app.pelrobex.ui.MainMenuAction(this, 3).invoke()
            "Report a problem" -> app.pelrobex.ui.MainActivityAction(this, 0).invoke()
            else -> handlePrimary(value)
        }
    }

    /**
     * Back: a screen on screenStack is rebuilt; an overlay goes (MainTask 3, focus back on the tab bar), a page opened over a tab gives
     * the tab back, else the previous section of the stack (Home when it is empty) is shown; on Home
     * the activity closes.
     */
    @Deprecated("Back key of the pre-predictive API, which the TV remote sends")
    override fun onBackPressed() {
        screenStack.pollLast()?.let { it.action.invoke(); return }
        if (!this::tabBar.isInitialized || currentScreen == "") return super.onBackPressed()
        if (isOverlayOpen()) { handler.post(app.pelrobex.ui.MainTask(this, (1 until root.childCount).map { root.getChildAt(it) }, currentTab, tabBar, 3)); return }
        if (content.getChildAt(0) !== tabPage) { showSection(currentTab); return }
        if (sectionStack.isEmpty() && currentTab == "Home") return super.onBackPressed()
        if (sectionStack.isNotEmpty()) sectionStack.removeAt(sectionStack.lastIndex)
        app.pelrobex.ui.NavigateClickListener(1, this, sectionStack.lastOrNull() ?: "Home").onClick(tabBar)
    }

    /** MainTask 3 moves focus only while the tab bar is on screen. */
    fun shouldRestoreFocus(): Boolean = this::tabBar.isInitialized && tabBar.isAttachedToWindow

    // MainClickListener: Retry, store listing, terms and privacy, profiles, the Live TV region picker, sync.
    /** The last guide JSON's regions ({regions:[{code, flag, label}]}) and the region picked, for the region picker. */
    @JvmField var regionsJson: JSONObject? = null
    @JvmField var selectedRegion = ""
    @JvmField var selectedColor = Color.WHITE
    @JvmField var defaultColor = Color.parseColor("#B8B3CC")
    /** The library changed since the last sync started (onLibraryChanged sets it, "Sync library now" clears it). */
    @JvmField var reloadPending = false

    /** Retry after a catalog failed to load: cached catalog answers go and the tab is built again. */
    fun reloadCatalog() { reloadAddons(); selectTab(currentTab) }

    fun createPanel(): LinearLayout = newColumn()

    /** [text] with a Retry button (MainClickListener 0). */
    fun loadFailed(text: String): View = newColumn().apply {
        addView(messageView(text))
        addView(button("Retry") {}.apply { setOnClickListener(app.pelrobex.ui.MainClickListener(this@MainActivity, 0)) })
    }

    /** "Sync library now": the local library goes to the service and comes back merged (LibrarySyncJob). */
    fun startSync() { app.pelrobex.ui.SettingsAction(this, 1).invoke() }

    // BackgroundTaskAction 4: the library pill.
    /** The Library tab, when it is the screen shown, is built again. */
    fun refreshLibrary() { if (libraryView?.isAttachedToWindow == true) buildLibrary() }

    /** Title [id] went into or out of the library: its cards on screen show it. */
    fun onLibraryChanged(id: String) { reloadPending = true; updateTitleCard(id) }

    // MainTask 1: focus back on the Live TV channel played last.
    /** The Live TV page on screen (its channel rows are tagged "lvfoc:<id>") and the view that takes focus when that row is gone. */
    @JvmField var liveTvView: View? = null
    @JvmField var fallbackFocus: View? = null

    /** The UI heartbeat (MainTask 2): every 500 ms; a late beat goes into freezeLog. */
    private fun startHeartbeat() {
        val last = Ref.LongRef().apply { element = android.os.SystemClock.uptimeMillis() }
        val beat = Ref.ObjectRef<Runnable>()
        beat.element = app.pelrobex.ui.MainTask(last, this, handler, beat, 2)
        handler.postDelayed(beat.element, 500)
    }

    /** Clears the title's resume point on the stream host too (MainTask 0), when a stream of it was played. */
    private fun clearRemoteResume(id: String) {
        val site = app.pelrobex.ui.getSite(this) ?: return
        kotlin.concurrent.thread(name = "player-clear") { app.pelrobex.ui.MainTask(app.pelrobex.ui.getSubKey(this) ?: "", this, id, site).run() }
    }

    // members for titles, long presses and streams (StreamResultHandler, ItemLongClickListener, ClickHandler, MultiActionLambda)
    /** The poster card focused last and when (ActivityCallback 0/2/4), and what a focus move also updates (a TV info panel, ResultCallback). */
    @JvmField var lastItemView: View? = null
    @JvmField var lastItemTime = 0L
    /** Until then the featured pages don't turn by themselves (MultiActionLambda 0 sets it 20 s ahead). */
    @JvmField val heroDeadline = Ref.LongRef()
    @JvmField var itemFocusCallback: Function1<Any?, *>? = null

    /** Holding OK on a poster (ActivityCallback 5): its menu. */
    fun onTitleLongPress(title: Title) = showTitleMenu(title)

    /** The stream info a long press on a stream shows (LongClickHandler 0): [heading] over [text]. */
    fun showInfoDialog(title: String, heading: String, text: String) {
        android.app.AlertDialog.Builder(this).setTitle(title).setMessage(listOf(heading, text).filter { it.isNotBlank() }.distinct().joinToString("\n\n"))
            .setPositiveButton("OK", null).show()
    }

    /**
     * A live game's feeds (LongClickHandler on a game, GameFeedsCallback 3 through playStreams): each
     * feed by its guide name, the one playing marked; the pick plays (StreamResultHandler 2).
     */
    fun showChannelMenu(feeds: JSONArray, title: String, channelId: String) {
        val (channels, names) = app.pelrobex.ui.GameFeeds.channels(feeds) { id -> guideChannel(id)?.optString("name") }
        if (channels.isEmpty()) { playChannel(channelId, "", "", title, true); return }
        showActionMenu(title, names, channels.indexOfFirst { it.optString("chid") == channelId }, null, app.pelrobex.ui.StreamResultHandler(channels, this, title, names))
    }

    /** The guide's channel with [channelId] ("cklive:" or not), if the guide is loaded. */
    fun guideChannel(channelId: String): JSONObject? {
        val key = channelId.removePrefix("cklive:")
        val arr = profileData?.optJSONArray("channels") ?: return null
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.firstOrNull { it.optString("id").removePrefix("cklive:") == key }
    }

    /** The guide JSON of the current profile (favs, channels); FavoriteToggler edits its favs as favsData. */
    @JvmField var profileData: JSONObject? = null
    /** The same guide JSON under the three names its callers read: profileData (ItemLongClickListener), liveTvData (LiveTvRefreshRunnable) and favsData (FavoriteToggler); set through favsData. */
    var favsData: JSONObject? get() = profileData; set(v) { profileData = v; liveTvData = v }

    // The Live TV tab's section tabs (ClickHandler 4): the add-on and region Multiview gets, the group picked, the tab colours.
    @JvmField var addon: String? = null
    @JvmField var region = ""
    @JvmField var selectedGroup = ""

    /** After a section tab's pick: it is the section the renderer draws and refreshes show (selectLiveTab). */
    fun onGroupChanged() = selectLiveTab(selectedGroup)

    // A series' seasons inline (ClickHandler 3, SeriesInlineLoader; nothing builds those tabs now): the season picked, as its tab's key.
    @JvmField var selectedSeason: String? = null

    fun createStatusText(text: String): TextView = messageView(text)

    /**
     * The TV home's info panel at the top of [column]: the focused poster's name, year line, overview and genres over its
     * backdrop. Returns the ResultCallback that fills it, the home's itemFocusCallback.
     */
    fun focusInfoPanel(column: LinearLayout): Function1<Any?, *> {
        val w = resources.displayMetrics.widthPixels; val h = dp(220)
        val panel = FrameLayout(this)
        val backdrop = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP; alpha = 0f }
        val poster = ImageView(this).apply { visibility = View.GONE }
        val text = newColumn().apply { setPadding(dp(24), dp(16), dp(24), dp(16)) }
        val name = headline("", 26f).apply { visibility = View.GONE }
        val year = bodyText("")
        val overview = bodyText("").apply { maxLines = 3; ellipsize = android.text.TextUtils.TruncateAt.END }
        val meta = bodyText("").apply { setTextColor(secondaryTextColor) }
        for (v in listOf(name, year, overview, meta, poster)) text.addView(v)
        panel.addView(backdrop, FrameLayout.LayoutParams(-1, h)); panel.addView(text, FrameLayout.LayoutParams(-1, -2))
        column.addView(panel, 0, LinearLayout.LayoutParams(-1, -2))
        val fill = app.pelrobex.ui.ResultCallback(Ref.IntRef(), name, poster, year, overview, meta, backdrop, Ref.ObjectRef<Runnable>(), true, this, w, h)
        return { t: Any? -> if (panel.isAttachedToWindow) fill.invoke(t) }
    }

    // members for focus and scrolling (ActionRunnable, MultiCallback, scroll listeners)
    /** The tab bar's button of the tab shown; while it has focus the tab's first title may take it (ActionRunnable 8). */
    @JvmField var navAnchor: View? = null
    /** A new results row takes focus once whatever has it (ActionRunnable 9), then only when focus is lost. */
    @JvmField var pendingInitialFocus = false
    /** When focus was last given back to a page under a closed overlay (ActionRunnable 2). */
    @JvmField var focusRestoredAt = 0L
    /** Told the item of a card that kept focus (ActionRunnable 3). */
    @JvmField var onItemFocused: ((MediaItem3) -> Unit)? = null
    /** Runs in place of the search when the debounced search text is blank (ActionRunnable 7). */
    @JvmField var onBlankInput: (() -> Unit)? = null
    /** The channel the Live TV guide opens at (the guide's renderer reads it; ActionRunnable 5 clears it once opened). */
    @JvmField var initialFocus: String? = null
    var pendingRequest: String?
        get() = initialFocus
        set(value) { initialFocus = value }
    /** The navigation bar's height (MultiCallback's insets listener) and the view kept above it. */
    @JvmField var bottomInset = 0
    @JvmField var contentView: View? = null
    /** The scroll x of horizontal rows by route ("tab/row"), remembered by ScrollPositionListener for rows built again. */
    @JvmField val scrollPositions = HashMap<String, Int>()

    /** Focus may be moved for the user: the activity is on and a remote (not touch) drives it. */
    fun canMoveFocus(): Boolean = !isFinishing && !isDestroyed && !root.isInTouchMode

    /** Focus is lost: nothing has it, or the view that has it is no longer shown. */
    fun focusNeedsReset(): Boolean = currentFocus?.isShown != true

    /** Gives focus back inside [group]: the last focused view in it, else its first focusable view. */
    fun restoreFocusIn(group: ViewGroup): Boolean = restoreFocus(group)

    /** The tab's content scrolled (ScrollListener 1): its offset is kept for the tab built again. */
    fun onContentScrolled() {
        if (this::content.isInitialized) (content.getChildAt(0) as? ScrollView)?.let { scrollOffset = it.scrollY }
    }

    /**
     * A rebuilt screen's ScrollView back at [y]: hidden until its content can reach it (ScrollOnPreDrawListener,
     * at most 700 ms), with DispatchRunnable 2 doing the same should no frame be drawn first.
     */
    fun restoreScroll(scroll: ScrollView, y: Int) {
        if (y <= 0) return
        scroll.alpha = 0f
        scroll.viewTreeObserver.addOnPreDrawListener(app.pelrobex.ui.ScrollOnPreDrawListener(scroll, y, System.currentTimeMillis(), this))
        scroll.postDelayed(app.media.DispatchRunnable(scroll, y, this, 2), 800)
    }

    /** The content was still too short for [y] when the view was shown: scrolls again after the next layouts. */
    fun ensureScrolled(scroll: ScrollView, y: Int) = retryScroll(scroll, y)

    /** Scrolls to [y] again every 200 ms (ScrollToTopTask) while the view is attached, short of it and not dragged away, for 6 s at most. */
    fun retryScroll(scroll: ScrollView, y: Int) {
        val tick = Ref.ObjectRef<Runnable>()
        tick.element = app.pelrobex.ui.ScrollToTopTask(scroll, y, Ref.IntRef().apply { element = scroll.scrollY }, this, System.currentTimeMillis(), tick)
        scroll.postDelayed(tick.element, 200)
    }

    // members for the TV board, grid rows, filters and search results (group B: BoardView, GridRowView, FilterBarBuilder, SearchResultsCoroutine)
    /** The category page's grid (loadMediaList): its rows are categoryRows(), the one picked is rowIndex, of Discover's type and year. */
    val genreEntries: List<GenreEntry> get() = categoryRows()
    val currentProfile: Int get() = rowIndex
    val tab: String get() = contentType
    val year: Int? get() = selectedYear
    /** The picked category's titles, how many of them the grid shows (20 more near its end: DeferredAction 6) and the grid. */
    @JvmField val allMetaRef = Ref.ObjectRef<List<MediaItem3>>().apply { element = emptyList() }
    var allMeta: List<MediaItem3> get() = allMetaRef.element; set(v) { allMetaRef.element = v }
    @JvmField val renderedRef = Ref.IntRef()
    var rendered: Int get() = renderedRef.element; set(v) { renderedRef.element = v }
    @JvmField val adapterRef = Ref.ObjectRef<app.pelrobex.ui.GridRowView>()
    val adapter: app.pelrobex.ui.GridRowView get() = adapterRef.element

    /** The TV Discover's category rows under the catalog grid: a chip per row of categoryRows() (For You first), the picked one's titles in a grid. */
    fun tvCategoryGrid(column: LinearLayout) {
        val rowsBar = LinearLayout(this)
        val rows = genreEntries
        rows.forEachIndexed { i, row -> rowsBar.addView(filterChip(row.label, i == rowIndex.coerceAtMost(rows.lastIndex)) { rowIndex = i; buildTvDiscover() }) }
        val status = sectionHeader("Loading…")
        val grid = discoverRow(app.pelrobex.ui.DeferredAction(renderedRef, allMetaRef, adapterRef, this))
        adapterRef.element = grid
        column.addView(horizontalScroll(rowsBar))
        column.addView(status)
        column.addView(grid.gridView)
        homeJob?.cancel()
        homeJob = scope.launch { runCatching { loadMediaList(status) }.onFailure { if (it !is kotlinx.coroutines.CancellationException) status.text = "Couldn't load titles." } }
    }

    /** A one-row poster grid of the TV Discover: a click opens the title, a focused card is remembered, D-pad left at its start goes to the tab bar, [onLoadMore] runs near its end. */
    fun discoverRow(onLoadMore: Function0<*>): app.pelrobex.ui.GridRowView {
        val grid = app.pelrobex.ui.GridRowView(this, true, 1, true, null,
            { t: Any?, _: Any? -> openTitle(t as Title) }, null,
            { _: Any?, v: Any? -> lastFocused = v as View }, { focusDrawer() }, onLoadMore, null)
        grid.gridView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(300))
        return grid
    }

    /** The filter bar's type tab is Discover's type. */
    val selectedType: String get() = catalogType
    fun chipBackground(color: Int, radiusDp: Int, strokeColor: Int): GradientDrawable = roundedBackground(color, radiusDp, strokeColor)
    /** A filter chip: a focusable button running [action] (its label is set by the bar's refresh). */
    fun createChip(label: String, action: Function0<*>): TextView = button(label, action).apply { textSize = 14f }
    fun filterButton(label: String, action: Function0<*>): TextView = createChip(label, action)
    /** The saved add-ons' manifests by base address, fetched when the TV Discover opens (their catalogs join catalogEntries). */
    @JvmField val addonManifests = HashMap<String, org.json.JSONObject>()
    /** A results grid's sort (ChipClickListener2 cycles it), its key and its page. */
    @JvmField var currentSort: String? = null
    @JvmField var selectedKey: String? = null
    @JvmField val gridPage = Ref.IntRef()

    /** The TV Discover tab: the filter bar (FilterBarBuilder: type tabs, catalog, genre and year chips) over a row of the catalog's
     *  titles (GridRowView); LoadMoreScrollListener asks for the next page near the row's end. */
    fun buildTvDiscover() {
        val column = newColumn().apply { setPadding(dp(8), dp(8), dp(8), dp(32)) }
        val tabRow = LinearLayout(this)
        val filterRow = LinearLayout(this)
        val label = sectionHeader("")
        val paint = Ref.ObjectRef<Any?>()
        val load = Ref.ObjectRef<Any?>()
        val page = Ref.IntRef()
        lateinit var grid: app.pelrobex.ui.GridRowView
        grid = discoverRow { loadNextPage(load, page, grid, label) }
        if (catalogType != "movie" && catalogType != "series") catalogType = "movie"
        catalogIndex = catalogIndex.coerceIn(0, catalogEntries(this).lastIndex)
        val bar = app.pelrobex.ui.FilterBarBuilder(tabRow, this, filterRow, grid, paint, load, page, label, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))
        paint.element = bar
        column.addView(tabRow)
        column.addView(horizontalScroll(filterRow))
        column.addView(label)
        column.addView(grid.gridView)
        tvCategoryGrid(column)
        content.removeAllViews()
        content.addView(wrapInScroll(column))
        bar.invoke()
        reloadGrid(load, page, grid, label, this)
        // The saved add-ons' catalogs join the catalog picker once their manifests are in.
        val missing = SyncStore.getAddons(this).map { it.url.removeSuffix("/manifest.json").trimEnd('/') }.filter { it !in addonManifests }
        if (missing.isNotEmpty()) scope.launch {
            for (base in missing) app.pelrobex.ui.ResponseCache.fetchRemote("$base/manifest.json")?.let { addonManifests[base] = it }
            if (column.isAttachedToWindow) bar.invoke()
        }
    }

    /** The next page of the catalog picked into [grid] (LoadMoreScrollListener near the row's end); one load at a time, none after an empty page. */
    fun loadNextPage(load: Ref.ObjectRef<Any?>, page: Ref.IntRef, grid: app.pelrobex.ui.GridRowView, label: TextView) {
        if ((load.element as? Job)?.isActive == true || page.element < 0) return
        load.element = scope.launch {
            val items = runCatching { catalogPage(this@MainActivity, page.element) }
                .getOrElse { if (it is kotlinx.coroutines.CancellationException) throw it; emptyList() }
            val shown = ArrayList<Any?>(grid.adapter.items as List<*>)
            val seen = shown.mapNotNull { (it as? Title)?.titleId }.toHashSet()
            val fresh = items.filter { seen.add(it.titleId) }
            page.element = if (fresh.isEmpty()) -1 else page.element + 1
            if (shown.isEmpty() && fresh.isEmpty()) { label.text = label.text.toString() + " · Nothing here."; return@launch }
            shown.addAll(fresh)
            grid.updateRows(shown, posterSizes(shown))
        }
    }

    /** The library's new order (ListOrderAction 0/1): My List is saved in that order; [onJob] keeps the latest save. */
    fun applyOrder(order: ArrayList<*>, onJob: Function1<Any?, *>) {
        val titles = order.mapNotNull(::toTitle)
        onJob.invoke(scope.launch(Dispatchers.IO) {
            for (t in titles) if (SyncStore.isInWatchlist(this@MainActivity, t.titleId)) SyncStore.toggleWatchlist(this@MainActivity, t)
            for (t in titles) SyncStore.toggleWatchlist(this@MainActivity, t)
        })
    }

    /** Whether the hero shows its ‹ › arrows (the phone's; the TV steps with the D-pad). */
    fun showsHeroArrows(): Boolean = !isTvLayout()
    /** The featured pages' step by ±1 (OptionSelector 2 sets it, ModeGestureListener 1's fling calls it). */
    @JvmField var heroAdvance: app.pelrobex.ui.GameFeedsCallback? = null
    /** Each title's card state for a grid (GridRowView.updateRows): progress, library and watched marks. */
    fun posterSizes(items: List<*>): Map<String, TileState> = items.mapNotNull(::toTitle).associate { t ->
        t.titleId to TileState(SyncStore.getWatchProgressPercent(this, t.titleId), 0, SyncStore.isInWatchlist(this, t.titleId), SyncStore.isWatched(this, t.titleId), false, 0)
    }

    /** A grid's height for [count] cards in rows of [columns] (the grid sits in the tab's scroll view). */
    fun gridHeight(count: Int, columns: Int): Int = dp(250) * maxOf(1, (count + columns - 1) / columns)

    /** A TV grid of poster cards: a click opens the title, a long press shows its menu, a focused card is remembered, D-pad left at the first column goes to the tab bar. */
    fun titleGrid(columns: Int): app.pelrobex.ui.GridRowView {
        val grid = app.pelrobex.ui.GridRowView(this, true, columns, false, null,
            { t: Any?, _: Any? -> openTitle(t as Title) }, { t: Any? -> showTitleMenu(t as Title) },
            { _: Any?, v: Any? -> lastFocused = v as View }, { focusDrawer() }, null, null)
        grid.gridView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(250))
        return grid
    }

    /** The TV Library's My List grid in [column] and its new-episodes grid in [newEps] (NewEpisodesLoader). */
    fun libraryGrids(column: LinearLayout, newEps: LinearLayout, watchlist: List<Title>) {
        val columns = 6
        if (watchlist.isNotEmpty()) {
            column.addView(sectionHeader("My List"))
            val grid = titleGrid(columns)
            grid.gridView.layoutParams.height = gridHeight(watchlist.size, columns)
            column.addView(grid.gridView)
            grid.updateRows(watchlist, posterSizes(watchlist))
        }
        val badge = sectionHeader("").apply { visibility = View.GONE }
        val fresh = titleGrid(columns).apply { gridView.visibility = View.GONE }
        newEps.addView(badge)
        newEps.addView(fresh.gridView)
        if (watchlist.any { it.mediaType == "series" }) scope.launch {
            runCatching { app.pelrobex.ui.NewEpisodesLoader(Ref.ObjectRef<HashMap<String, Int>>().apply { element = HashMap() }, this@MainActivity, badge, fresh).run() }
        }
    }

    /** On the TV layout, a focused title goes here (the Home hero shows it; FocusChangeListener, BoardPairAction). */
    @JvmField var onTitleFocused: ((Title) -> Unit)? = null
    /** When a title last took focus (FocusChangeListener). */
    @JvmField var lastFocusTime = 0L
    /** The scroll view of the tab shown, which FocusChangeListener scrolls to a focused row. */
    @JvmField var contentScroll: ScrollView? = null
    /** The content area under the tab bar, where D-pad right from a side list goes (FocusKeyListener). */
    @JvmField var contentPanel: View? = null
    /** The content card focused last on the board (BoardPairAction); D-pad right from a side list goes back to it (FocusKeyListener). */
    @JvmField var preferredFocus: View? = null
    /** The selected tab's button (set by selectTab); KeyNavigationListener2 sends D-pad left there. */
    @JvmField var tabView: View? = null
    /** The resting background of focusable rows (FocusBackgroundListener 0). */
    @JvmField var surfaceColor = Color.parseColor("#1B1830")
    /** The last key pressed and when (LaneFocusRunnable applies a lane's focus at once after a recent D-pad left). */
    @JvmField var lastKeyCode = 0
    @JvmField var lastKeyTime = 0L
    override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
        if (event.action == android.view.KeyEvent.ACTION_DOWN) { lastKeyCode = event.keyCode; lastKeyTime = System.currentTimeMillis() }
        return super.dispatchKeyEvent(event)
    }
    /** Focus rests on the card remembered last. */
    fun isFocusSettled(): Boolean = currentFocus != null && currentFocus === lastFocused
    /** Each lane's render token: a newer binding (LaneRowBinder) makes the older batches (RenderTask) stop. */
    @JvmField val laneRenderTokens = HashMap<LinearLayout, Int>()

    /** A lane's first cards are in: its focus links are set. */
    fun onLaneBound(lane: LinearLayout) = linkFocus(lane)

    /** D-pad right stops at the lane's last card (RowBatchLoader unlocks it before adding the next batch). */
    fun linkFocus(lane: LinearLayout) {
        val last = findFocusTarget(lane.getChildAt(lane.childCount - 1)) ?: return
        if (last.id == View.NO_ID) last.id = View.generateViewId()
        last.nextFocusRightId = last.id
    }

    /** Focus back on the remembered card when nothing holds it (after a lane grew). */
    fun refreshFocus() {
        if (currentFocus != null) return
        if (hasSavedFocus()) lastFocused?.requestFocus() else focusDefault()
    }

    /** An image reference as a URL: TMDB paths and IMDb ids become their image hosts' URLs. */
    fun resolveImageUrl(ref: String): String = when {
        ref.startsWith("/") -> "https://image.tmdb.org/t/p/w342$ref"
        ref.startsWith("tt") -> "https://images.metahub.space/poster/medium/$ref/img"
        else -> ref
    }

    /** The home banner row's item for the board's PollingUpdater (the creator's live stream, or null off air). */
    suspend fun fetchBanner(): app.pelrobex.ui.BannerData? = loadBannerItem(this)

    /** The TV Home's board in [rows] (kept as its tag): banner view, title click, focus report, D-pad left to the tab bar; it takes focus once filled. */
    fun homeBoard(rows: LinearLayout): app.pelrobex.ui.BoardView {
        val board = app.pelrobex.ui.BoardView(this, true, app.pelrobex.ui.BoardItemAction(this, 0), null, app.pelrobex.ui.BoardItemAction(this, 1),
            app.pelrobex.ui.BoardPairAction(this), app.pelrobex.ui.BoardAction(this), null)
        board.gridView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels)
        rows.addView(board.gridView)
        rows.tag = board
        // Focus goes into the board once a card can take it: DeferredAction 1 tries again every 250 ms, 16 times at most.
        val grab = Ref.ObjectRef<Function0<*>>()
        grab.element = app.pelrobex.ui.DeferredAction(this, board, Ref.IntRef(), grab, 1)
        board.focusTarget.post(app.pelrobex.ui.CallbackRunnable(grab.element, 6))
        return board
    }

    /** One board row of [titles] with their library and watched marks. */
    fun boardRow(slot: Int, label: String, titles: List<Title>): app.pelrobex.ui.BoardRow {
        val inList = HashSet(titles.map { it.titleId }.filter { SyncStore.isInWatchlist(this, it) })
        val done = HashSet(titles.map { it.titleId }.filter { SyncStore.isWatched(this, it) })
        return app.pelrobex.ui.BoardRow(slot, label, titles, emptyMap<String, Int>(), null, inList, done, HashSet<String>(), false, null, 0x390)
    }
    /** D-pad left out of the board's or a grid's first column: focus goes to the tab bar (BoardAction, KeyNavigationListener). */
    fun focusDrawer(): Boolean = this::tabBar.isInitialized && (tabBar.findFocus() != null || firstFocusable(tabBar)?.requestFocus() == true)

    // members for Live TV's guide, channel tabs, favourites and games (group C: ChannelListRenderer, ChannelTabsCoroutine, LiveTvLauncher)
    /** The Live TV tab's section shown (ChannelListRenderer branches on it; the tab row colours it). */
    @JvmField var selectedCategory = "Guide"
    val selectedLiveTab: String get() = selectedCategory
    @JvmField var activeTextColor = Color.WHITE
    @JvmField var inactiveTextColor = Color.parseColor("#B8B3CC")
    @JvmField var primaryColor = Color.WHITE
    @JvmField var secondaryColor = Color.parseColor("#A8A3C7")
    /** A section tab's pick (the tab row's ClickHandler 4 through onGroupChanged): the section, and the catalog genre Local, 24/7 and All Channels ask for. */
    fun selectLiveTab(name: String) {
        selectedCategory = name; currentSection = name
        categoryId = liveCatalogId; genreLabel = if (name == "All Channels") "" else name
        if (name != "Guide") { guideView = null }
    }
    /** The section's render (ChannelListRenderer) and how many renders ran. */
    @JvmField var currentRender: Function0<*>? = null
    @JvmField var renderCount = 0
    /** The guide's list while the Guide tab shows, its day (0 = today, from the current half hour) and the strip over it. */
    @JvmField var guideContainer: LinearLayout? = null
    @JvmField var dayOffset = 0
    @JvmField var headerStrip: LinearLayout? = null
    /** The guide's live-now rows (LiveGamesRefreshCoroutine): the creator's stream and each sport's live games. */
    @JvmField var gameFeeds: java.util.ArrayList<Any?> = java.util.ArrayList()
    var guideRows: java.util.ArrayList<Any?> get() = gameFeeds; set(v) { gameFeeds = v }
    @JvmField var navTarget: View? = null
    @JvmField var refreshAction: Function0<*>? = null
    @JvmField var guideTabView: TextView? = null
    /** The guide's time line moves each minute while the guide shows. */
    @JvmField val minuteTick: Runnable = object : Runnable {
        override fun run() {
            val g = guideView ?: return
            if (!g.isAttachedToWindow) return
            g.invalidate(); handler.postDelayed(this, 60_000L)
        }
    }
    /** The catalog is pulled again in the background after the Live TV page opened from the cache (LiveTvRefreshCoroutine). */
    @JvmField var refreshLiveTvOnOpen = true
    /** A custom live source set in the settings: no Upcoming, Local or 24/7 tabs then. */
    val customLiveSource: String get() = liveTvSource
    fun isGuideActive(): Boolean = guideView?.hasFocus() == true
    @JvmField var guideRenderedAt = 0L
    @JvmField var guideUpdatedAt = 0L
    /** A live channel went to the player (LiveTvLauncher). */
    @JvmField var liveLaunched = false
    @JvmField var liveTvPlaying = false
    @JvmField var liveLaunchedExternally = false
    /** The guide JSON the Live TV page shows, and the generation of its 180 s refresh (LiveTvRefreshRunnable). */
    @JvmField var liveTvData: org.json.JSONObject? = null
    @JvmField var liveTvGeneration = 0
    private var liveTabRow: LinearLayout? = null

    /**
     * The Live TV page in [page]: region picker, the section tabs and the section (ChannelTabsCoroutine). Without a
     * catalog it tries again (LiveTvRefreshRunnable 0, up to 3 times); with one, it is loaded again every 180 s while
     * focus is outside the page (LiveTvRefreshRunnable 1).
     */
    fun loadLiveTvRow(page: LinearLayout, attempt: Int) {
        val generation = ++liveTvGeneration
        page.removeAllViews()
        val regions = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        // The region picker (MainClickListener 5) lists the guide's regions; a pick (ActionClickListener 4) reloads the tab.
        selectedRegion = liveTvRegion
        val regionLabel = regionsJson?.optJSONArray("regions")?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } }
            ?.firstOrNull { it.optString("code") == liveTvRegion }?.let { it.optString("flag") + " " + it.optString("label") }
            ?: mapOf("" to "\uD83C\uDDFA\uD83C\uDDF8 USA", "UK" to "\uD83C\uDDEC\uD83C\uDDE7 UK", "CA" to "\uD83C\uDDE8\uD83C\uDDE6 Canada")[liveTvRegion] ?: liveTvRegion
        regions.addView(button("\uD83C\uDF10 Region: $regionLabel") {}.apply { setOnClickListener(app.pelrobex.ui.MainClickListener(this@MainActivity, 5)); fallbackFocus = this })
        val tabs = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        liveTabRow = tabs
        val rail = newColumn(); val list = newColumn()
        page.addView(horizontalScroll(regions)); page.addView(horizontalScroll(tabs)); page.addView(rail); page.addView(list)
        favsData = null
        scope.launch {
            app.pelrobex.ui.ChannelTabsCoroutine(scope, this@MainActivity, tabs, page, rail, list, addonUrl ?: "")
            if (!page.isAttachedToWindow) return@launch
            if (liveTvData == null) { if (attempt < 3) handler.postDelayed(app.pelrobex.ui.LiveTvRefreshRunnable(this@MainActivity, page, attempt), 10_000L) }
            else handler.postDelayed(app.pelrobex.ui.LiveTvRefreshRunnable(generation, this@MainActivity, page), 180_000L)
        }
    }

    /** The Live TV page built again with a fresh catalog (LiveTvRefreshRunnable 1). */
    fun refreshLiveTvRow(page: LinearLayout) { lastLiveSync = 0; scope.launch { loadChannels(this@MainActivity, page) } }

    /** The channel picked in the guide or a section (ChannelEventListener): "Opening <name>…" while LiveTvLauncher resolves and plays it. */
    fun openChannel(channelId: String, name: String, logo: String, program: String, external: Boolean) {
        if (addonUrl == null) return toast("No add-on installed for Live TV")
        val title = name.ifBlank { program.ifBlank { channelId.removePrefix("cklive:") } }
        // "Opening <title>…" with a ticker (DialogAction) until the player starts or the channel is refused; Back cancels it.
        val cancelled = Ref.BooleanRef()
        val label = bodyText("Opening $title").apply { setPadding(dp(24), dp(20), dp(24), dp(20)) }
        val dialog = android.app.Dialog(this).apply { setContentView(label); setOnCancelListener { cancelled.element = true } }
        val progress = app.pelrobex.ui.DialogAction(handler, label, "Opening $title")
        dialog.show(); progress.run()
        scope.launch { app.pelrobex.ui.launchLiveChannel(this@MainActivity, channelId, cancelled, dialog, title, "", external, progress) }
    }

    /** A channel's favourite on the service and in the guide JSON (FavoriteToggleCallback, through FavoriteToggler). */
    fun setFavorite(channelId: String, on: Boolean) { scope.launch { app.pelrobex.ui.FavoriteToggler(this@MainActivity, channelId, on).toggle(this) } }
    /** A programme's start or end in the guide's detail card ("HH:mm" as the locale writes it). */
    fun formatTime(ms: Long): String = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(java.util.Date(ms))

    /** Ends the "Opening …" dialog's ticker and closes it unless the user cancelled it. */
    fun maybeFinishTask(progress: app.pelrobex.ui.DialogAction, cancelled: Ref.BooleanRef, dialog: android.app.Dialog) = onDialogAction(this, progress, cancelled, dialog)
}
