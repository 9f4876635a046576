/*
 * The Search tab and the person page. The tab holds the search field (a FocusTarget, so Back hides
 * the keyboard and moves to the results), the Movies / Shows / Anime tabs (CategoryTabsBuilder:
 * a picked tab narrows the search, and with an empty field browses that kind's rows) and the
 * results. Typing searches 450 ms after the last key (SearchTextWatcher, DelayedLayoutUpdate) and
 * Enter searches at once (SearchSubmitListener2); results show as People, Shows and Movies rows.
 * A person card opens the person page: their movies and shows from TMDB's credits. With an add-on
 * saved, the matching channels of its live catalog follow under "Live channels".
 */
package app.pelrobex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import coil.load
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object SearchScreens {
    private const val HINT = "Search for movies, shows and people."
    private const val CHANNELS = "channels"

    /** Shows the Search tab (building it when it is not on screen) and types [query] into its field when given. */
    fun open(a: MainActivity, query: String?) {
        if (a.currentScreen == "") a.showMain()
        if (a.currentTab != "Search") a.selectTab("Search")
        val field = a.searchInput?.takeIf { MainActivity.isInside(it, a.content) } ?: build(a)
        if (query != null) { field.setText(query); field.setSelection(field.text.length) }
    }

    /** Builds the Search tab into the content area; the last query is typed in again. */
    fun build(a: MainActivity): FocusTarget {
        val imm = a.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val column = a.newColumn().apply { setPadding(a.dp(16), a.dp(12), a.dp(16), a.dp(32)) }
        val results = a.newColumn()
        val status = a.newColumn()
        val field = FocusTarget(a, imm, results).apply {
            hint = "Movies, shows, people…"; setSingleLine(); textSize = 18f
            setTextColor(a.textColor); setHintTextColor(a.secondaryTextColor)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            background = a.roundedBackground(a.cardColor, 12, -1)
            setPadding(a.dp(16), a.dp(12), a.dp(16), a.dp(12))
        }
        val tabs = LinearLayout(a)
        column.addView(field, LinearLayout.LayoutParams(-1, -2))
        column.addView(tabs, LinearLayout.LayoutParams(-1, -2))
        column.addView(status)
        column.addView(results)
        column.addView(a.newColumn().apply { tag = CHANNELS })
        a.searchInput = field
        a.searchResults = results
        a.searchKind.element = a.searchKind.element ?: ""
        field.addTextChangedListener(SearchTextWatcher(a, a.searchJob, field, results, status, a.searchKind))
        field.setOnEditorActionListener(SearchSubmitListener2(a, imm, field, results, status, a.searchKind))
        field.onFocusChangeListener = KeyboardFocusListener(a, imm, field)
        val repaint = Ref.ObjectRef<Any?>()
        val onSearchDone = Ref.ObjectRef<Any?>().apply { element = { submit(field, results, status, a, a.searchKind) } }
        repaint.element = CategoryTabsBuilder(tabs, a.searchKind, a, repaint, imm, field, onSearchDone, a.searchJob, results)
        (repaint.element as CategoryTabsBuilder).invoke()
        a.content.removeAllViews()
        a.content.addView(a.wrapInScroll(column))
        if (a.pendingQuery.isNotEmpty()) field.setText(a.pendingQuery) else status.addView(a.messageView(HINT))
        field.requestFocus()
        if (!a.isTv() && a.pendingQuery.isEmpty()) field.post(KeyboardShower(field, imm))
        return field
    }

    /** Searches at once (Enter, a tab pick), replacing a search still pending from typing. */
    fun submit(edit: BackAwareEditText, results: LinearLayout, status: LinearLayout, a: MainActivity, kind: Ref.ObjectRef<*>?) {
        (a.searchJob.element as? Job)?.cancel()
        a.searchJob.element = a.uiScope.launch { applyLayouts(edit, results, status, a, kind) }
    }

    /**
     * Runs the search for the field's text: under two characters only the hint shows; otherwise
     * the results of the picked kind ("" all, "movie", "series", "anime") replace the old ones
     * once they arrive.
     */
    suspend fun applyLayouts(edit: BackAwareEditText, results: LinearLayout, status: LinearLayout, a: MainActivity, kind: Ref.ObjectRef<*>?) {
        val q = edit.text.toString().trim()
        a.pendingQuery = q
        status.removeAllViews()
        val channels = (results.parent as? View)?.findViewWithTag<LinearLayout>(CHANNELS)
        channels?.removeAllViews()
        if (q.length < 2) {
            if (q.isNotEmpty()) return
            // An emptied field shows the picked tab's rows again (as picking it does), else the hint.
            results.removeAllViews()
            val picked = kind?.element as? String
            if (picked.isNullOrEmpty()) status.addView(a.messageView(HINT))
            else loadCategorySections(Ref.ObjectRef<String>().apply { element = picked }, results, a)
            return
        }
        status.addView(a.messageView("Searching for “$q”…"))
        try {
            // People, then Shows, then Movies (SearchResultsCoroutine); the old results stay until the new arrive.
            searchResults(Ref.ObjectRef<Any?>().apply { element = kind?.element as? String ?: "" }, q, results, a, edit as FocusTarget)
            status.removeAllViews()
            val base = a.addonUrl
            if (channels != null && base != null) searchChannels(a, base, q, edit, channels)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            status.removeAllViews()
            results.removeAllViews()
            results.addView(a.messageView("Search failed — check your connection and try again."))
        }
    }

    /** The live channels of the saved add-on's live catalog matching [q] (SearchQueryHandler 0), under a "Live channels" header. */
    private fun searchChannels(a: MainActivity, base: String, q: String, edit: BackAwareEditText, box: LinearLayout) {
        val list = a.newColumn()
        box.addView(a.sectionHeader("Live channels"))
        box.addView(list)
        SearchQueryHandler(a, base, edit, list, a.newColumn()).invoke(q)
    }

    fun header(a: MainActivity, text: String): TextView = TextView(a).apply {
        this.text = text; setTextColor(a.textColor); textSize = 18f; setTypeface(typeface, Typeface.BOLD)
        setPadding(a.dp(8), a.dp(16), a.dp(8), a.dp(6))
    }

    /** The person page: [name]'s movies and shows (TMDB combined credits, most popular first). */
    fun person(a: MainActivity, name: String) {
        if (a.currentScreen == "") a.showMain()
        val column = a.newColumn().apply { setPadding(a.dp(16), a.dp(8), a.dp(16), a.dp(32)) }
        column.addView(a.linkButton("‹ Back") { a.personJob?.cancel(); a.selectTab(a.currentTab) })
        column.addView(a.headline(name, 26f))
        val status = a.messageView("Loading…")
        column.addView(status)
        a.content.removeAllViews()
        a.content.addView(a.wrapInScroll(column))
        MainActivity.firstFocusable(column)?.requestFocus()
        a.personJob?.cancel()
        a.personJob = a.uiScope.launch {
            val p = try { loadPerson(name) } catch (e: CancellationException) { throw e } catch (e: Exception) {
                column.removeView(status)
                column.addView(a.messageView("Couldn't load $name — check your connection and try again."))
                return@launch
            }
            column.removeView(status)
            if (p == null || (p.movies.isEmpty() && p.shows.isEmpty())) {
                column.addView(a.messageView("No movies or shows found for $name."))
                return@launch
            }
            if (p.movies.isNotEmpty()) a.addMediaRow(column, "Movies", p.movies)
            if (p.shows.isNotEmpty()) a.addMediaRow(column, "Shows", p.shows)
        }
    }
}
