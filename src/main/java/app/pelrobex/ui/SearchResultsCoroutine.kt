/*
 * Fetches search results for the chosen kind and renders them into a container: first a row of
 * round people cards, then Shows and Movies media rows. Every branch yields a Triple of movies,
 * shows and people, so all kinds share one rendering path. Old views are removed only after the
 * search returns, so earlier results stay visible until new ones are ready.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import coil.load
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

/**
 * `showSearchResults`: populates [container] with search results for [query]. Runs a single
 * type-filtered query for the active [kind] (movie/series/anime), or the combined movie, show and
 * people search for any other kind.
 */
suspend fun searchResults(
    kind: Ref.ObjectRef<Any?>,
    query: String,
    container: LinearLayout,
    activity: MainActivity,
    adapter: FocusTarget
) {
    // The cast fails unless the holder contains a String, so callers must store the kind as text.
    val byType = kind.element as String
    val results = when (byType) {
        "movie" -> coroutineScope { ParallelLoader(query).load() }
        "series" -> coroutineScope { ParallelFetch(query).load() }
        "anime" -> {
            // Anime search returns one merged list that is split by mediaType: series entries go
            // to the shows slot, all others to movies, and people stay empty. Example: items typed
            // movie, series, movie give two movies and one show.
            val merged = coroutineScope { searchAnime(query) }
            Triple(
                merged.filter { it.mediaType != "series" },
                merged.filter { it.mediaType == "series" },
                emptyList()
            )
        }
        else -> searchAll(query)
    }

    val (movies, series, people) = results
    container.removeAllViews()
    // When all three lists are empty, a single message replaces the results and none of the
    // sections are built.
    if (movies.isEmpty() && series.isEmpty() && people.isEmpty()) {
        container.addView(activity.messageView("No results for \"$query\""))
        return
    }

    // Sections appear in this order: People, then Shows, then Movies, each only when its list is
    // non-empty.
    if (people.isNotEmpty()) {
        container.addView(activity.sectionHeader("People"))
        val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        people.forEach { person ->
            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                isClickable = true
                // Cards are clickable and focusable so key navigation can reach them;
                // FocusScaleListener responds to their focus changes.
                isFocusable = true
                layoutParams = LinearLayout.LayoutParams(activity.dp(96), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(activity.dp(4), activity.dp(4), activity.dp(4), activity.dp(4))
                }
                setOnClickListener(MainActionListener(activity, person, 6))
                onFocusChangeListener = FocusScaleListener()
            }
            val photo = ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(activity.dp(76), activity.dp(76))
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The oval GradientDrawable fills the circle until a photo loads; clipToOutline
                // with OvalOutlineProvider clips the loaded image to the same circle.
                background = GradientDrawable().apply { setColor(Color.parseColor("#2C2649")); shape = GradientDrawable.OVAL }
                clipToOutline = true
                outlineProvider = OvalOutlineProvider()
            }
            // For a null photo no load is started and only the oval background shows.
            if (person.photo != null) {
                photo.load(person.photo)
            }
            card.addView(photo)
            card.addView(TextView(activity).apply {
                text = person.name
                setTextColor(activity.textColor)
                textSize = 11.5f
                maxLines = 2
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
            })
            card.addView(TextView(activity).apply {
                text = person.role
                setTextColor(activity.secondaryTextColor)
                textSize = 10f
                gravity = Gravity.CENTER
            })
            row.addView(card)
        }
        container.addView(activity.horizontalScroll(row))
    }
    if (series.isNotEmpty()) activity.addMediaRow(container, "Shows", series)
    if (movies.isNotEmpty()) activity.addMediaRow(container, "Movies", movies)
    // post queues DeferredViewTask to run later on the UI thread, after the views added above; the
    // early return for empty results skips it.
    container.post(DeferredViewTask(activity, container, adapter, 9))
}
