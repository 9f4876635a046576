/*
 * buildDetailPage suspends for the metadata fetch and then builds every view in a fixed
 * top-to-bottom order, leaving two sections to coroutines on owner.uiScope. Every action button
 * comes from createActionButton and shares one info TextView for its focus and click text. The
 * watched and favourite buttons reach each other through Refs that are filled after both exist.
 * For series, a set of Refs, a chip map and the episodes row are shared between SeasonTabsBuilder2
 * and MainActivity.showSeason, so switching seasons can rebuild the tabs and episodes in place.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import coil.load
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import android.graphics.drawable.GradientDrawable

/*
 * Builds the detail page for a title once its metadata has been fetched:
 * header, info lines, tags, the row of action buttons, seasons and episodes
 * for series, and the sections that load asynchronously.
 */

object DetailPageBuilder {

    fun createActionButton(
        owner: MainActivity,
        label: TextView,
        iconSupplier: () -> Int,
        textSupplier: () -> String,
        toggleCallback: () -> Unit
    ): ImageView {
        // The Ref starts empty and is filled just before return, so the click listener can reach
        // its own ImageView when a click comes, after construction has finished.
        val ref = Ref.ObjectRef<ImageView?>()
        val imageView = ImageView(owner)

        // set initial icon and appearance
        val iconResId = iconSupplier()
        // The supplier is called once here for the starting icon; the listener below also receives
        // it for later use.
        imageView.setImageResource(iconResId)
        imageView.setColorFilter(owner.textColor)
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        // 13dp padding on each side of the 54dp square leaves a 28dp area for the icon (54 − 2 ×
        // 13).
        val pad = owner.dp(13)
        imageView.setPadding(pad, pad, pad, pad)

        // rounded background
        val bgColor = Color.parseColor("#2C2649")
        val cornerDp = 26
        val rippleColor = -1
        imageView.setBackground(owner.roundedBackground(bgColor, cornerDp, rippleColor))

        // fixed size and margin
        val size = owner.dp(54)
        val lp = LinearLayout.LayoutParams(size, size)
        // Only a right margin is set, so buttons in a row sit 12dp apart and the last one is 12dp
        // from whatever follows it.
        lp.setMargins(0, 0, owner.dp(12), 0)
        imageView.setLayoutParams(lp)
        imageView.setClickable(true)
        // The button must be focusable for FocusTextUpdater to get focus changes at all.
        imageView.setFocusable(true)

        // click runs the callback with the suppliers and the info-line label
        imageView.setOnClickListener(
            ToggleClickListener(
                toggleCallback, ref, iconSupplier, label, textSupplier, 1
            )
        )

        // focus changes update the info-line text
        imageView.setOnFocusChangeListener(
            FocusTextUpdater(label, textSupplier, 1)
        )

        // This runs before the view is returned, so the Ref is filled by the time any click can
        // happen.
        ref.element = imageView
        return imageView
    }

    /**
     * The same button built from the app's Java suppliers (MenuEntryValues, MenuActionSupplier,
     * ChipToggleAction), which implement the raw Function0: the icon supplier gives an Int
     * drawable id and the text supplier a String.
     */
    @JvmName("createActionButtonFromSuppliers")
    fun createActionButton(
        owner: MainActivity,
        label: TextView,
        iconSupplier: () -> Any?,
        textSupplier: () -> Any?,
        toggleCallback: () -> Any?
    ): ImageView {
        val icon: () -> Int = { iconSupplier() as Int }
        val text: () -> String = { textSupplier() as String }
        val toggle: () -> Unit = { toggleCallback() }
        return createActionButton(owner, label, icon, text, toggle)
    }

    suspend fun buildDetailPage(
        title: Title,
        container: LinearLayout,
        addButtonRow: TextView,
        removeButtonRow: TextView,
        owner: MainActivity,
        headerFrame: FrameLayout,
        rowContainer: LinearLayout
    ) {
        // fetch metadata
        val meta = JsonUtils.fetchMeta(title.mediaType, title.titleId)

        // remove the placeholder views
        container.removeView(addButtonRow)
        // Both placeholders are removed before the null check, so a failed load shows only the
        // message.
        container.removeView(removeButtonRow)

        // A null result stops the build here: no header image, buttons, seasons or async sections
        // are created.
        if (meta == null) {
            container.addView(owner.messageView("Couldn't load details."))
            return
        }

        // This is called with the metadata before any detail view is built.
        MainActivity.onDetailsLoaded(owner, title, meta)

        // header image
        val headerImage = headerFrame.getChildAt(0) as? ImageView
        // If the first child of headerFrame is not an ImageView, the header image is skipped. The
        // backdrop is preferred, the poster is the fallback, and if both are null the image is
        // left as it was.
        if (headerImage != null) {
            val posterUrl = meta.backdrop ?: meta.poster
            if (posterUrl != null) {
                headerImage.load(posterUrl)
            }
        }

        // Only the exact string "series" counts. The flag picks the header layout, hides the
        // movie-only button and gates the season section.
        val isSeries = meta.type == "series"
        val metaTextColor = owner.secondaryTextColor
        val mainTextColor = owner.textColor
        val rating = meta.rating
        val year = meta.year

        if (isSeries) {
            val logo = meta.logo
            if (logo != null) {
                // logo image for series
                val logoView = ImageView(owner)
                logoView.setAdjustViewBounds(true)
                // Width is WRAP_CONTENT (-2) and height is fixed at 74dp; with adjustViewBounds
                // the logo keeps its aspect ratio within that height.
                val lp = LinearLayout.LayoutParams(-2, owner.dp(74))
                lp.setMargins(0, owner.dp(14), 0, 0)
                logoView.setLayoutParams(lp)
                logoView.load(logo)
                container.addView(logoView)
            } else {
                // fallback text title
                val tv = TextView(owner)
                tv.setText(meta.name)
                tv.setTextColor(mainTextColor)
                tv.setTextSize(30f)
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD)
                tv.setMaxLines(2)
                tv.setEllipsize(TextUtils.TruncateAt.END)
                tv.setPadding(0, owner.dp(14), 0, 0)
                container.addView(tv)
            }

            // year/rating line
            val infoLine = TextView(owner)
            // For name "Dark", year "2017" and rating "8.7" the line reads "Dark (2017)   ★ 8.7".
            // A blank rating leaves just "Dark (2017)", and a blank year leaves just the name.
            val yearPart = if (!year.isBlank()) meta.name + " (" + year + ")" else meta.name
            val ratingPart = if (!rating.isBlank()) "★ $rating" else null
            infoLine.setText(listOfNotNull(yearPart, ratingPart).joinToString("   "))
            infoLine.setTextColor(metaTextColor)
            infoLine.setTextSize(13f)
            infoLine.setPadding(0, owner.dp(6), 0, 0)
            container.addView(infoLine)
        } else {
            // movie header: title, info line, genres, overview
            val runtime = if (meta.runtime.isBlank()) null else meta.runtime
            val shownYear = if (year.isBlank()) null else year
            val shownRating = if (rating.isBlank()) null else rating
            // Blank parts are dropped before joining with three spaces. For runtime R, year "2019"
            // and a blank rating the line is "R   2019".
            val yearRatingList = listOfNotNull(runtime, shownYear, shownRating?.let { "★ $it" })
            val yearRatingLine = yearRatingList.joinToString("   ")
            // Only the first four genres go into the text line:
            // ["Action","Drama","Crime","Thriller","War"] gives "Action · Drama · Crime ·
            // Thriller". The full list is passed separately.
            val genreLine = meta.genres.take(4).joinToString(" · ")
            owner.bindDetails(
                container, meta.name, yearRatingLine, genreLine,
                meta.overview, "", meta.logo, meta.genres, meta.type
            )
        }

        // tags row
        val tags = meta.tags
        // No tag row is added when there are no tags. At most eight chips are shown, in a
        // horizontal scroll.
        if (tags.isNotEmpty()) {
            val tagsRow = StringUtils.createRow(owner, 0)
            for (t in tags.take(8)) {
                tagsRow.addView(owner.tagChip(t))
            }
            val scroll = HorizontalScrollView(owner)
            scroll.addView(tagsRow)
            scroll.setHorizontalScrollBarEnabled(false)
            scroll.setPadding(0, owner.dp(6), 0, 0)
            container.addView(scroll)
        }

        // action buttons row
        val btnRow = LinearLayout(owner)
        btnRow.setOrientation(LinearLayout.HORIZONTAL)
        btnRow.setGravity(Gravity.CENTER_VERTICAL)
        btnRow.setPadding(0, owner.dp(10), 0, 0)

        // info line TextView (used by all buttons for focus text)
        val infoTv = TextView(owner)
        infoTv.setTextColor(metaTextColor)
        infoTv.setTextSize(12.5f)
        infoTv.setPadding(owner.dp(8), 0, 0, 0)

        // ----- trailer button (if a trailer exists) -----
        if (meta.trailer != null) {
            val playBtn = createActionButton(
                owner, infoTv,
                MenuEntryValues(1),
                MenuEntryValues(2),
                ToggleSource(owner, meta, 3)
            )
            btnRow.addView(playBtn)
        }

        val saveRemoveBtn = createActionButton(
            owner, infoTv,
            MenuActionSupplier(owner, title, 24),
            MenuActionSupplier(owner, title, 25),
            MenuActionSupplier(owner, title, 26)
        )
        btnRow.addView(saveRemoveBtn)

        // ----- movies only -----
        if (!isSeries) {
            val movieBtn = createActionButton(
                owner, infoTv,
                MenuActionSupplier(owner, title, 18),
                MenuActionSupplier(owner, title, 19),
                ToggleSource(owner, meta, 2)
            )
            btnRow.addView(movieBtn)
        }

        // ----- paired toggles; each action gets the other button and its icon supplier -----
        val watchedBtnRef = Ref.ObjectRef<ImageView>()
        val favBtnRef = Ref.ObjectRef<ImageView>()

        // The icon suppliers are held in vals so the same instance serves both a button and its
        // partner's action.
        val watchedIconSupplier: () -> Any? = MenuActionSupplier(owner, title, 20)
        val favIconSupplier: () -> Any? = MenuActionSupplier(owner, title, 17)

        watchedBtnRef.element = createActionButton(
            owner, infoTv,
            watchedIconSupplier,
            MenuActionSupplier(owner, title, 21),
            ChipToggleAction(owner, title, favBtnRef, favIconSupplier, 2)
        )

        favBtnRef.element = createActionButton(
            owner, infoTv,
            favIconSupplier,
            MenuActionSupplier(owner, title, 22),
            ChipToggleAction(owner, title, watchedBtnRef, watchedIconSupplier, 3)
        )

        // Both buttons are added only after both exist, watched first and then favourite.
        btnRow.addView(watchedBtnRef.element)
        btnRow.addView(favBtnRef.element)

        val lastBtn = createActionButton(
            owner, infoTv,
            MenuEntryValues(3),
            MenuEntryValues(4),
            MenuActionSupplier(owner, title, 23)
        )
        btnRow.addView(lastBtn)

        // info line at the right of the row
        btnRow.addView(infoTv)

        container.addView(btnRow)

        // watch providers section, filled asynchronously
        val providersLayout = owner.createSectionLayout()
        // The providers layout is added now and filled later, so it keeps its place between the
        // buttons and the seasons whatever the load time.
        container.addView(providersLayout)
        // The section is started with launch on owner.uiScope, so its lifetime follows that scope
        // rather than this call.
        owner.uiScope.launch(block = WatchProvidersSection(meta, providersLayout, owner))

        // ---------- series seasons ----------
        if (isSeries && meta.episodes.isNotEmpty()) {
            val episodes = meta.episodes
            // Season 0 and duplicates are dropped and the rest sorted: episode seasons [2, 0, 1,
            // 2] give [1, 2].
            val allSeasons = episodes.map { it.season }.filter { it > 0 }.distinct().sorted()
            val last = owner.lastWatchedEpisode(meta)
            // The start season is chosen in this order: the stored selection for meta.id if it is
            // still in the list, then the season of the last-watched episode if it is in the list,
            // then the first season, then 0. A stored 5 with seasons [1, 2] and a last watch in
            // season 2 gives 2.
            val currentSeason = Ref.IntRef().apply {
                element = owner.selectedSeasons[meta.id]?.takeIf { it in allSeasons }
                ?: last?.season?.takeIf { it in allSeasons }
                ?: allSeasons.firstOrNull() ?: 0
            }

            // episodes scroll row
            val episodesRow = LinearLayout(owner)
            episodesRow.setOrientation(LinearLayout.HORIZONTAL)
            // With clipping off in the row and its scroll view, children can draw past their own
            // bounds and the padding.
            episodesRow.setClipChildren(false)
            episodesRow.setClipToPadding(false)
            val rowPad = owner.dp(6)
            // The 24dp right padding leaves space after the last episode card when the row is
            // scrolled fully.
            episodesRow.setPadding(owner.dp(2), rowPad, owner.dp(24), rowPad)
            val episodesScroll = HorizontalScrollView(owner)
            episodesScroll.addView(episodesRow)
            episodesScroll.setHorizontalScrollBarEnabled(false)
            episodesScroll.setClipChildren(false)
            episodesScroll.setClipToPadding(false)

            // season heading text
            val seasonHeading = TextView(owner)
            seasonHeading.setTextColor(mainTextColor)
            seasonHeading.setTextSize(14.5f)
            seasonHeading.setTypeface(seasonHeading.getTypeface(), Typeface.BOLD)
            seasonHeading.setMaxLines(1)
            seasonHeading.setEllipsize(TextUtils.TruncateAt.END)

            // season overview text
            val seasonOverview = TextView(owner)
            seasonOverview.setTextColor(Color.parseColor("#CFCBE2"))
            seasonOverview.setTextSize(13.5f)
            seasonOverview.setMaxLines(3)
            seasonOverview.setEllipsize(TextUtils.TruncateAt.END)
            seasonOverview.setPadding(0, owner.dp(1), 0, owner.dp(4))

            // season tabs row
            val seasonTabsRow = StringUtils.createRow(owner, 0)
            // View.post queues this on the main thread's message queue, so it runs after the
            // current build work rather than during it.
            seasonTabsRow.post(MainActivityTask(owner, 7))

            // shared state
            val selectedSeason = Ref.IntRef().apply { element = -1 }
            val episodeState = Ref.ObjectRef<Any>()
            val seasonChips = HashMap<Int, View>()
            // The Ref holds the builder itself and is filled before the first invoke, so later
            // code holding the Ref can rebuild the tabs.
            val rebuildSeason = Ref.ObjectRef<SeasonTabsBuilder2>()

            // build initial season tabs
            val updateSeasonChips = SeasonTabsBuilder2(
                seasonTabsRow, allSeasons, owner, currentSeason, selectedSeason,
                rebuildSeason, seasonChips, episodesScroll, meta, episodeState
            )
            rebuildSeason.element = updateSeasonChips
            // The first invoke builds the tabs and fills seasonChips before showSeason reads them
            // below.
            updateSeasonChips.invoke()

            // This is posted after the earlier task, so the two queued tasks run in that order.
            seasonTabsRow.post(RowTask(owner, seasonTabsRow, 2))

            // centered container for the season tabs
            val seasonTabsContainer = LinearLayout(owner)
            seasonTabsContainer.setOrientation(LinearLayout.HORIZONTAL)
            seasonTabsContainer.setGravity(Gravity.CENTER)
            seasonTabsContainer.setClipChildren(false)
            seasonTabsContainer.setClipToPadding(false)
            val tlp = LinearLayout.LayoutParams(-1, -2)
            seasonTabsContainer.setLayoutParams(tlp)
            val seasonTabsScroll = HorizontalScrollView(owner)
            val scrPad = owner.dp(4)
            seasonTabsRow.setPadding(scrPad, scrPad, scrPad, scrPad)
            seasonTabsRow.setClipChildren(false)
            seasonTabsRow.setClipToPadding(false)
            seasonTabsScroll.addView(seasonTabsRow)
            seasonTabsScroll.setHorizontalScrollBarEnabled(false)
            seasonTabsScroll.setClipChildren(false)
            seasonTabsScroll.setClipToPadding(false)
            seasonTabsContainer.addView(seasonTabsScroll)

            // add everything to the detail layout
            rowContainer.addView(seasonTabsContainer)
            rowContainer.addView(seasonHeading)
            rowContainer.addView(seasonOverview)
            rowContainer.addView(episodesScroll)

            // show the selected season
            val targetSeason = currentSeason.element
            // remove() consumes any pending episode, so it applies only once. Otherwise the
            // last-watched episode is used only if it is in the season being shown: with a last
            // watch of S2E5 and season 2 shown, episode 5 is picked; with season 1 shown, none is.
            val selectedEpisodeId = owner.pendingEpisodes.remove(meta.id)
                ?: last?.takeIf { it.season == currentSeason.element }?.episode
            // showSeason gets every piece of shared state, so it and the tab builder act on the
            // same selection, chips and rows.
            MainActivity.showSeason(
                episodesRow, seasonChips, allSeasons, owner, meta, seasonHeading, seasonOverview,
                currentSeason, rebuildSeason, episodeState, selectedSeason,
                episodesScroll, targetSeason, selectedEpisodeId
            )
        } else {
            // otherwise show the addon section when addons are configured
            if (SyncStore.loadAddons(owner).isNotEmpty()) {
                owner.addAddonSection(rowContainer, meta, null)
            }
        }

        // ---------- more like this ----------
        owner.uiScope.launch { MoreLikeThisLoader(owner, title, rowContainer).load() }
    }

    /**
     * Opens [t]'s details page in the content area: the backdrop frame, the header column with its two
     * loading placeholders and the rows column that buildDetailPage fills, in a FocusScrollView (More
     * Like This anchors there). "‹ Back" returns to the current tab.
     */
    fun open(a: MainActivity, t: Title) {
        if (a.currentScreen == "") a.showMain()
        val page = a.newColumn().apply { setPadding(0, 0, 0, a.dp(32)) }
        val header = FrameLayout(a)
        header.addView(ImageView(a).apply { scaleType = ImageView.ScaleType.CENTER_CROP; t.poster?.let { load(it) } }, FrameLayout.LayoutParams(-1, -1))
        header.addView(View(a).apply {
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.TRANSPARENT, Color.parseColor("#0E0C18")))
        }, FrameLayout.LayoutParams(-1, -1))
        header.addView(a.linkButton("‹ Back") { a.detailsJob?.cancel(); a.selectTab(a.currentTab) }, FrameLayout.LayoutParams(-2, -2))
        page.addView(header, LinearLayout.LayoutParams(-1, a.dp(if (a.isTv()) 240 else 200)))
        val body = a.newColumn().apply { setPadding(a.dp(24), 0, a.dp(24), 0) }
        val name = a.headline(t.title, 28f)
        val loading = a.messageView("Loading details…")
        val container = a.newColumn().apply { addView(name); addView(loading) }
        val rows = a.newColumn()
        body.addView(container)
        body.addView(rows)
        page.addView(body)
        val scroll = FocusScrollView(a, a).apply { isFillViewport = true; addView(page) }
        a.content.removeAllViews()
        a.content.addView(scroll)
        MainActivity.firstFocusable(header)?.requestFocus()
        a.detailsJob?.cancel()
        a.detailsJob = a.uiScope.launch {
            runCatching { DetailPageBuilder.buildDetailPage(t, container, name, loading, a, header, rows) }.onFailure {
                if (it is kotlinx.coroutines.CancellationException) throw it
                container.removeAllViews(); container.addView(a.messageView("Couldn't load details."))
            }
        }
    }
}
