/*
 * Builds a title's details page into the given vertical layout once `Repository.loadDetails`
 * returns. It first adds the header, the metadata line, genre chips, the description, a row of
 * round icon buttons, and cast and director chips. A series also gets season tabs and an episode
 * list. It then launches coroutines on `activity.uiScope` that fill in streams, where-to-watch and
 * further sections. `Ref` holders carry the season, episode list and tab-refresh function, and
 * every callback, the adapter and the activity's refresher share them, so they all see later
 * changes. `createIconButton` makes the row's buttons, all of which write their label into one
 * shared status text.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import coil.load
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.buildDetailsPage(
    item: Title,
    activity: MainActivity,
    layout: LinearLayout,
    backdrop: ImageView,
) {
    // A null result adds only an error message and returns, so the callback, backdrop and every
    // section below are skipped.
    val t = Repository.loadDetails(item.mediaType, item.titleId) ?: run {
        layout.addView(activity.messageView("Couldn't load details."))
        return
    }

    // Runs once the details are known and before any section of the page is built.
    MainActivity.onDetailsLoaded(activity, item, t)

    (t.background ?: t.poster)?.let { backdrop.load(it) }

    val accent = activity.primaryTextColor

    val logo = t.logo
    // With a logo, the header is an image 76dp tall whose width follows the image's aspect ratio
    // through `adjustViewBounds`. Otherwise it is the name in bold 32sp text.
    if (logo != null) {
        layout.addView(ImageView(activity).apply {
            adjustViewBounds = true
            layoutParams = LinearLayout.LayoutParams(
                WRAP_CONTENT, activity.dp(76)
            )
            load(logo)
        })
    } else {
        layout.addView(TextView(activity).apply {
            text = t.name
            setTextColor(accent)
            setTextSize(32f)
            setTypeface(typeface, Typeface.BOLD)
        })
    }

    (listOf(
        t.year.takeIf { !it.isBlank() },
        t.runtime.takeIf { !it.isBlank() },
        t.imdbRating?.takeIf { !it.isBlank() }?.let { "★ $it" },
    ).filterNotNull().joinToString("   ")).takeIf { !it.isBlank() }
        ?.let { meta ->
            layout.addView(TextView(activity).apply {
                // Blank parts are dropped before joining with three spaces. For example, year
                // "2020", a blank runtime and rating "7.5" give "2020   ★ 7.5". If every part is
                // blank, no view is added.
                text = meta
                setTextColor(accent)
                setTextSize(15f)
                setPadding(0, activity.dp(6), 0, 0)
            })
        }

    // Only the first four genres become chips, and each chip's click listener receives both the
    // title and that genre.
    if (t.genres.isNotEmpty()) {
        val genreChips = views.StringUtils.row(activity, 0)
        t.genres.take(4).forEach { g ->
            genreChips.addView(activity.chipView(g).apply {
                setOnClickListener { activity.openGenre(item, g) }
            })
        }
        layout.addView(activity.horizontalScroll(genreChips).apply {
            setPadding(0, activity.dp(4), 0, 0)
        })
    }

    // A null or blank description adds nothing. Otherwise it is capped at four lines, with the end
    // ellipsized.
    t.description?.takeIf { !it.isBlank() }?.let { desc ->
        layout.addView(views.StringUtils.bodyText(activity, desc).apply {
            setTextColor(Color.parseColor("#E5E5E5"))
            setPadding(0, activity.dp(6), 0, activity.dp(4))
            textSize = 14.5f
            setLineSpacing(0f, 1.15f)
            maxLines = 4
            ellipsize = TextUtils.TruncateAt.END
        })
    }

    // Buttons appear left to right in the order they are added here. The status text is added
    // last, after all buttons.
    val actionRow = LinearLayout(activity).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, activity.dp(10), 0, activity.dp(6))
    }

    // Every button in the row shares this view: its click and focus listeners receive it together
    // with the button's label supplier.
    val status = TextView(activity).apply {
        setTextColor(activity.secondaryTextColor)
        setTextSize(13.5f)
        setPadding(activity.dp(10), 0, 0, 0)
    }

    // The trailer button appears only when a trailer id is present.
    if (t.trailerYoutubeId != null) {
        actionRow.addView(
            activity.createIconButton(
                status,
                MenuEntryValues(1),
                MenuEntryValues(2),
                ToggleSource(activity, t, 3)
            )
        )
    }
    actionRow.addView(
        activity.createIconButton(
            status,
            MenuActionSupplier(activity, item, 8),
            MenuActionSupplier(activity, item, 9),
            MenuActionSupplier(activity, item, 10),
        )
    )
    // This button is left out for series.
    if (t.type != "series") {
        actionRow.addView(
            activity.createIconButton(
                status,
                MenuActionSupplier(activity, item, 11),
                MenuActionSupplier(activity, item, 12),
                ToggleSource(activity, t, 2)
            )
        )
    }
    // Each toggle button gets a reference to the other one, filled in once both exist.
    val favBtn = Ref.ObjectRef<ImageView>()
    val listBtn = Ref.ObjectRef<ImageView>()
    val favIcon = MenuActionSupplier(activity, item, 13)
    val listIcon = MenuActionSupplier(activity, item, 14)
    // `listBtn.element` is still unset at this point. The toggle action holds the `Ref` itself, so
    // it sees the button assigned in the next statement.
    favBtn.element = activity.createIconButton(
        status, favIcon,
        MenuActionSupplier(
            activity,
            item,
            15
        ), ChipToggleAction(activity, item, listBtn, listIcon, 0)
    )
    listBtn.element = activity.createIconButton(
        status, listIcon,
        MenuActionSupplier(
            activity,
            item,
            16
        ), ChipToggleAction(activity, item, favBtn, favIcon, 1)
    )
    // Both buttons are added only after both holders are filled.
    actionRow.addView(favBtn.element)
    actionRow.addView(listBtn.element)
    actionRow.addView(activity.createIconButton(
        status, MenuEntryValues(3),
        MenuEntryValues(4),
        MenuActionSupplier(
            activity, item,
            7
        )
    ))
    // Shown only off TV, only for non-series titles, and only when at least one addon is stored.
    if (!activity.isTv() && t.type != "series" && SyncStore.loadAddons(activity).isNotEmpty()) {
        actionRow.addView(
            DownloadManager.buildDownloadButton(
                activity,
                t.id,
                "movie",
                t.name,
                null,
                0,
                0,
                t.poster,
                46,
                MainActivityFunction(activity, 14)
            )
        )
    }
    actionRow.addView(status)
    layout.addView(actionRow)

    // Cast is capped at 12 chips and directors at 4. Unlike genre chips, these chips get no click
    // listener.
    if (t.cast.isNotEmpty()) {
        layout.addView(activity.sectionTitle("Cast"))
        layout.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            t.cast.take(12).forEach { c ->
                addView(
                    activity.chipView(
                        c
                    )
                )
            }
        }.let { activity.horizontalScroll(it) })
    }
    if (t.director.isNotEmpty()) {
        layout.addView(activity.sectionTitle("Director"))
        layout.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            t.director.take(4).forEach { d ->
                addView(
                    activity.chipView(
                        d
                    )
                )
            }
        }.let { activity.horizontalScroll(it) })
    }

    // Added now, while still empty, so it keeps its place below the director chips. The
    // `WhereToWatchSection` coroutine launched at the end fills it.
    val whereRow = activity.newSectionContainer()
    layout.addView(whereRow)

    // Episodes (series)
    if (t.type == "series" && t.videos.isNotEmpty()) {
        layout.addView(activity.sectionTitle("Episodes"))
        // Read once and handed to the adapter, the tab builder and the refresher, so they all use
        // the same value.
        val hasStreamAddons = SyncStore.loadAddons(activity).isNotEmpty()
        // Gives the distinct positive season numbers in ascending order. For example, video
        // seasons [0, 2, 1, 2] give [1, 2], and season-0 videos are left out of the tabs.
        val seasons = t.videos.map { it.season }.filter { it > 0 }.toSet().sorted()
        // Always created, but it hosts the episodes only when `epRows` is null, which happens off
        // TV.
        val epsContainer = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; clipChildren = false; clipToPadding = false }
        // On TV the episodes go into a single-row grid; otherwise into a vertical layout.
        val epPool = androidx.recyclerview.widget.RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(0, 16)
        }
        val epRows: grid.Chips? = if (activity.isTv()) {
            grid.Chips(activity).apply {
                setNumRows(1)
                setRecycledViewPool(epPool)
                setItemViewCacheSize(2)
                clipChildren = false
                clipToPadding = false
                setPadding(activity.dp(4), activity.dp(8), activity.dp(4), activity.dp(8))
                windowAlignment = 1
                windowAlignmentOffset = activity.dp(28)
                windowAlignmentOffsetPercent = -1f
                itemAlignmentOffset = 0
                itemAlignmentOffsetPercent = 0f
                isFocusable = true
                setBackgroundColor(Color.TRANSPARENT)
            }
        } else null
        // Only this host is added to the page: the grid on TV, the vertical container elsewhere.
        val epHost: ViewGroup = epRows ?: epsContainer
        val epsInfo = TextView(activity).apply {
            setTextColor(accent); setTextSize(15f); setTypeface(typeface, Typeface.BOLD)
            maxLines = 1; ellipsize = TextUtils.TruncateAt.END
        }
        val epsDesc = TextView(activity).apply {
            setTextColor(activity.secondaryTextColor); setTextSize(12.5f)
            maxLines = 2; ellipsize = TextUtils.TruncateAt.END
            setPadding(0, activity.dp(1), 0, activity.dp(6))
        }
        // These holders are passed to the adapter before they have contents. `tabsRef` and
        // `stripRef` are filled just below.
        val tabsRef = Ref.ObjectRef<() -> Unit>()
        val stripRef = Ref.ObjectRef<LinearLayout>()
        val summaryRef = Ref.ObjectRef<Any?>()
        // The resume episode may be null, and the season choice then falls back past it.
        val ep0 = activity.resumeEpisode(t)
        // Season to show: the remembered one, else the resume episode's, else the first.
        val season = Ref.IntRef()
        // For example, with seasons [1, 2, 3], no remembered season and a resume episode in season
        // 2, the result is 2. A remembered 5 is skipped because it is not in the list. If the list
        // is empty, the result is 0.
        season.element = activity.selectedSeasons[t.id]?.takeIf { it in seasons }
            ?: ep0?.season?.takeIf { it in seasons }
            ?: seasons.firstOrNull() ?: 0
        // Starts empty. The renderer reads the list through this holder, so later assignments
        // reach it without building a new adapter.
        val episodes = Ref.ObjectRef<List<Video>>()
        episodes.element = emptyList()
        val renderer = EpisodeAdapter(episodes, activity, hasStreamAddons, t, tabsRef, epsInfo, epsDesc, summaryRef, stripRef)
        // A no-op off TV, where `epRows` is null and the adapter is only held by the tab builder
        // and refresher.
        epRows?.setAdapter(renderer)
        // Season tabs appear only when there is more than one season. Otherwise `tabsRef` still
        // gets a callable, so code that invokes it always finds one.
        if (seasons.size > 1) {
            val strip = views.StringUtils.row(activity, 0)
            stripRef.element = strip
            strip.post(ActivityRunnable(activity, 5))
            val refreshTabs = SeasonTabsBuilder(strip, seasons, activity, season, tabsRef, t, episodes, renderer, ep0, epRows, epsContainer, hasStreamAddons, summaryRef, epHost)
            // Stored before the first call, so anything reaching `tabsRef` during that call finds
            // this function.
            @Suppress("UNCHECKED_CAST") tabsRef.element = refreshTabs as () -> Unit
            refreshTabs()
            layout.addView(activity.horizontalScroll(strip))
        } else {
            tabsRef.element = LiveTvController(activity, 9)
        }
        // The episode heading, description and list host sit below the tab strip, in this order.
        layout.addView(epsInfo)
        layout.addView(epsDesc)
        layout.addView(epHost)
        // Kept on the activity with the same holders, so a later refresh acts on the currently
        // selected season and the same episode list.
        activity.episodesRefresher = BoardRefreshAction(season, activity, t, episodes, renderer, ep0, epRows, epsContainer, hasStreamAddons, tabsRef)
        // Shows the chosen starting season using the same holders the tabs and the refresher
        // share.
        MainActivity.showSeason(
            season.element, epRows, season,
            episodes, tabsRef, ep0, renderer, t, epsContainer, activity, hasStreamAddons
        )
    }

    // Called after the episode section but before the streams section, so views added below it
    // come after whatever it appends.
    activity.finishDetailsLayout(layout)

    // Streams load in their own coroutine.
    if (t.type != "series" && SyncStore.loadAddons(activity).isNotEmpty()) {
        // Only non-series titles with at least one stored addon get a streams section.
        layout.addView(activity.sectionTitle("Streams"))
        val streamContainer = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        val streamScroll = HorizontalScrollView(activity).apply {
            addView(streamContainer); isHorizontalScrollBarEnabled = false
        }
        // This message view is placed above the scrolling container, and both are handed to the
        // renderer.
        val streamError = activity.messageView("CouchKing — finding streams…")
        layout.addView(streamError); layout.addView(streamScroll)
        // Launched in `activity.uiScope` rather than the receiver scope, so its lifetime follows
        // the activity's scope.
        activity.uiScope.launch(block = StreamListRenderer(activity, t, streamContainer, streamError, null))
    }

    // Fills the placeholder row that was added earlier in its fixed position.
    activity.uiScope.launch(block = WhereToWatchSection(null, t, whereRow, activity))
    activity.uiScope.launch(block = DetailsSectionLoader(activity, item, layout, null))
}

/**
 * `icon` must return a `Number`, which is used as a drawable resource id; the cast fails for any
 * other value. `label` and `action` are passed to the listeners.
 */
private fun MainActivity.createIconButton(gap: TextView, icon: () -> Any?, label: () -> Any?, action: () -> Any?): ImageView {
    // Filled after `apply` finishes, so the click listener built inside can reach the finished
    // button through this holder.
    val btnRef = Ref.ObjectRef<ImageView>()
    val btn = ImageView(this).apply {
        setImageResource((icon() as Number).toInt())
        setColorFilter(primaryTextColor)
        scaleType = ImageView.ScaleType.CENTER
        background = roundedBackground(Color.parseColor("#2C2649"), 24, Color.WHITE)
        // A 46dp square with a 10dp right margin, which spaces the buttons in the row.
        layoutParams = LinearLayout.LayoutParams(dp(46), dp(46)).apply {
            setMargins(0, 0, dp(10), 0)
        }
        isClickable = true; isFocusable = true
        setOnClickListener(ToggleClickListener(action, btnRef, icon, gap, label, 0))
        onFocusChangeListener = FocusTextUpdater(gap, label, 0)
    }
    btnRef.element = btn
    return btn
}

/**
 * Opens [item]'s details page in the content area (the phone's featured "Details", MainActivity.showDetails):
 * "‹ Back" and the backdrop above the column buildDetailsPage fills, in a FocusScrollView.
 */
fun openDetailsPage(a: MainActivity, item: Title) = with(a) {
    val page = newColumn().apply { setPadding(dp(24), 0, dp(24), dp(32)) }
    val backdrop = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    page.addView(linkButton("‹ Back") { detailsJob?.cancel(); selectTab(currentTab) })
    page.addView(backdrop, LinearLayout.LayoutParams(-1, dp(200)))
    content.removeAllViews()
    content.addView(FocusScrollView(this, this).apply { isFillViewport = true; addView(page) })
    detailsJob?.cancel()
    detailsJob = uiScope.launch { buildDetailsPage(item, a, page, backdrop) }
}
