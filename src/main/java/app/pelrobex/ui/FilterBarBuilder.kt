/*
 * Builds and refreshes a two-row filter bar: media-type tabs on top and sort, genre and year chips
 * below. As a no-argument function object, every invoke builds the views only when tabRow is still
 * empty, then restyles the tabs and relabels the chips from the activity's current selection. The
 * Ref holders and state passed in are handed to each click and key listener, so selections made
 * through one listener are visible to the others and to later refreshes.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are shared by reference with every listener built here, so an update written by
 * one listener reaches all the others; pageType goes only to the year chip's action.
 */
class FilterBarBuilder(
    val tabRow: LinearLayout,
    val activity: MainActivity,
    val filterRow: LinearLayout,
    val state: GridRowView,
    val genreList: Ref.ObjectRef<Any?>,
    val yearList: Ref.ObjectRef<Any?>,
    val sortOption: Ref.IntRef,
    val label: TextView,
    val pageType: Int
) : () -> Unit {
    /**
     * Creates the media-type tabs and the sort / genre / year chips on the first call, then
     * refreshes the tab highlighting and the chip labels from the activity's current selection.
     */
    override fun invoke() {
            // The child count is the built-once flag, so later calls skip construction and never
            // duplicate views or listeners. The refresh code after this block reads two tabs and
            // three chips by index, which exist only once this block has run.
            if (tabRow.childCount == 0) {
                // Each pair holds the type key passed to the click listener and the visible
                // caption; this order must match the key order in the refresh loop, which finds
                // tabs by index.
                for (option in listOf("movie" to "Movies", "series" to "Shows")) {
                    val b = TextView(activity).apply {
                        text = option.second
                        textSize = 15f
                        setTypeface(typeface, Typeface.BOLD)
                        setPadding(activity.dp(18), activity.dp(9), activity.dp(18), activity.dp(9))
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { setMargins(0, activity.dp(4), activity.dp(10), activity.dp(2)) }
                        isClickable = true
                        isFocusable = true
                        // Tabs get a key listener with a null focus action, unlike the chips,
                        // which each pass a TabRowFocusAction.
                        setOnKeyListener(
                            KeyNavigationListener(
                                state,
                                null,
                                this,
                                activity
                            )
                        )
                        // TypeSelectListener gets this tab's pair together with the shared genre,
                        // year and sort holders and the label, so picking a type can reset or
                        // reuse those selections.
                        setOnClickListener(
                            TypeSelectListener(
                                activity,
                                option,
                                genreList,
                                yearList,
                                sortOption,
                                state,
                                label
                            )
                        )
                    }
                    tabRow.addView(b)
                }
                // The sort and genre chips share FilterChipAction, told apart only by its first
                // argument, 0 or 1; every chip starts with an empty label that the refresh step at
                // the end of invoke fills in.
                val sortChip = activity.createChip(
                    "",
                    FilterChipAction(
                        0,
                        sortOption,
                        genreList,
                        yearList,
                        state,
                        label,
                        activity
                    )
                ).apply {
                    // Each chip's key listener carries a TabRowFocusAction numbered 1, 2 or 3 for
                    // the sort, genre and year chips, unlike the tabs' null action.
                    setOnKeyListener(
                        KeyNavigationListener(
                            state,
                            TabRowFocusAction(
                                activity,
                                tabRow,
                                1
                            ),
                            this,
                            activity
                        )
                    )
                }
                // Add order fixes the indices used when relabeling: sort at 0, genre at 1, year at
                // 2.
                filterRow.addView(sortChip)
                val genreChip = activity.createChip(
                    "",
                    FilterChipAction(
                        1,
                        sortOption,
                        genreList,
                        yearList,
                        state,
                        label,
                        activity
                    )
                ).apply {
                    setOnKeyListener(
                        KeyNavigationListener(
                            state,
                            TabRowFocusAction(
                                activity,
                                tabRow,
                                2
                            ),
                            this,
                            activity
                        )
                    )
                }
                filterRow.addView(genreChip)
                // The year chip uses YearChipAction, which takes pageType where the other chips
                // take 0 or 1.
                val yearChip = activity.createChip(
                    "",
                    YearChipAction(
                        pageType,
                        sortOption,
                        genreList,
                        yearList,
                        state,
                        label,
                        activity
                    )
                ).apply {
                    setOnKeyListener(
                        KeyNavigationListener(
                            state,
                            TabRowFocusAction(
                                activity,
                                tabRow,
                                3
                            ),
                            this,
                            activity
                        )
                    )
                }
                filterRow.addView(yearChip)
            }
            // Index i follows the tab build order, so tab 0 is compared with "movie" and tab 1
            // with "series"; a selectedType matching neither leaves both tabs inactive.
            listOf("movie", "series").forEachIndexed { i, type ->
                val b = tabRow.getChildAt(i) as TextView
                val active = activity.selectedType == type
                b.setTextColor(if (active) Color.WHITE else activity.textColor)
                // The active tab gets the AppPrefs accent fill and the inactive one a fixed dark
                // fill, both with 10 and white as the other arguments. The chip labels are set
                // next: the sort index is capped with coerceAtMost, so index 7 with five options
                // shows option 4, and a null genre or year reads "All genres" or "All years".
                b.background = activity.roundedBackground(
                    if (active) AppPrefs.getAccentColor(activity) else Color.parseColor("#241F3D"),
                    10,
                    Color.WHITE
                )
            }

            (filterRow.getChildAt(0) as TextView).text =
                "${MainActivity.getSortOptions(activity)[activity.catalogIndex.coerceAtMost(MainActivity.getSortOptions(activity).lastIndex)].label}  ▾"
            (filterRow.getChildAt(1) as TextView).text = "${activity.selectedGenre ?: "All genres"}  ▾"
            (filterRow.getChildAt(2) as TextView).text =
                "${activity.selectedYear?.toString() ?: "All years"}  ▾"
    }
}
