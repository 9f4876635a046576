/*
 * The profile screens MainActivity shows: "Who's watching?" (pick a profile; long press
 * edits it), the profile manager (first profile, add, edit) and the picture and colour picker.
 * The "Edit profile" page is LongClickHandler2 3's (Save DeferredAction 2, Delete BackgroundTask2
 * 0) and the switch to a picked profile MainActionListener 4's. Every change of the list is pushed
 * to the service with ProfileSyncTask.
 */
package app.pelrobex.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Profiles come from SyncStore as a list; each screen reads it afresh rather than keeping a copy,
 * so a change saved by one page shows on the next screen built.
 */
object ProfileScreens {
    /** Picture names as the service stores them, with the emoji drawn for each. */
    val AVATARS = linkedMapOf("fox" to "🦊", "owl" to "🦉", "cat" to "🐱", "dog" to "🐶", "panda" to "🐼",
        "tiger" to "🐯", "frog" to "🐸", "bear" to "🐻", "robot" to "🤖", "alien" to "👽")
    /** The profile colours: the accent colours of the settings. */
    val COLORS = listOf("#7B5BF5", "#E0A400", "#2E86F5", "#E23B4E", "#1DB954", "#E754A6", "#F0702A", "#18B8A8")
    /**
     * Only manager checks this: it drops the "+ Add profile" button once five profiles exist,
     * while add and create do not check the count.
     */
    const val MAX_PROFILES = 5

    /**
     * Color.parseColor throws on a malformed string, and runCatching turns that into the fallback,
     * so a bad stored colour draws the tile in the accent colour.
     */
    private fun parse(color: String, fallback: Int) = runCatching { Color.parseColor(color) }.getOrDefault(fallback)

    /** A focusable round picture over the name; focus rings it in the text colour. */
    fun tile(a: MainActivity, p: Profile): LinearLayout = LinearLayout(a).apply {
        orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL; isFocusable = true; isClickable = true
        setPadding(a.dp(10), a.dp(10), a.dp(10), a.dp(10))
        val fill = parse(p.color, SyncStore.getAccentColor(a))
        val face = TextView(a).apply {
            // An avatar key missing from AVATARS falls back to the name's first letter in upper
            // case, so "mia" with an unknown picture shows "M".
            text = AVATARS[p.avatar] ?: p.name.take(1).uppercase(); textSize = 34f; gravity = Gravity.CENTER; setTextColor(Color.WHITE)
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(fill) }
            layoutParams = LinearLayout.LayoutParams(a.dp(88), a.dp(88))
        }
        addView(face)
        addView(TextView(a).apply { text = p.name; setTextColor(a.textColor); textSize = 16f; gravity = Gravity.CENTER; setPadding(0, a.dp(8), 0, 0) })
        // The oval is rebuilt on each focus change: with focus it gets a 3 dp ring in the text
        // colour, and without focus it is plain again.
        setOnFocusChangeListener { _, has ->
            face.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(fill); if (has) setStroke(a.dp(3), a.textColor) }
        }
    }

    private fun tiles(a: MainActivity, profiles: List<Profile>, onClick: (Profile) -> Unit, onLong: ((Profile) -> View.OnLongClickListener)?): View {
        val row = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_HORIZONTAL }
        val cur = SyncStore.getCurProfile(a)
        for (p in profiles) row.addView(tile(a, p).apply {
            // Only the current profile's tile gets this tag, so picker can find it with
            // findViewWithTag and give it focus.
            tag = if (p.id == cur) "current" else null
            setOnClickListener { onClick(p) }
            if (onLong != null) setOnLongClickListener(onLong(p))
        })
        return a.horizontalScroll(row)
    }

    fun picker(a: MainActivity) {
        AccountScreens.cancelJobs(a)
        val profiles = SyncStore.loadProfiles(a)
        // With no profiles saved, manager sees the same empty list and goes on to add in
        // first-profile mode.
        if (profiles.isEmpty()) { manager(a, true); return }
        a.profilePickerShown = true
        val f = AccountScreens.form(a, "Who's watching?", "Hold OK on a profile to edit it.")
        val list = tiles(a, profiles, { pick(a, it) }, { LongClickHandler2(a, it, 3) })
        f.addView(list)
        f.addView(a.linkButton("Manage profiles") { manager(a, false) })
        a.showScreen(a.wrapInScroll(f))
        // This runs after showScreen so the tile is attached; when no tile is tagged, the call is
        // skipped and focus stays where the screen put it.
        list.findViewWithTag<View>("current")?.requestFocus()
    }

    /** Switches to [p] (MainActionListener 4 does the switch and opens the landing tab); the session has picked, the profiles go up, the startup sequence runs once. */
    fun pick(a: MainActivity, p: Profile) {
        // profilePicked is set before the switch runs, then the list is pushed; the startup task
        // runs only while startupRan is still false.
        a.profilePicked = true
        MainActionListener(a, p, 4).onClick(null)
        a.scope.launch { ProfileSyncTask(a).invoke() }
        if (!a.startupRan) MainActivity.runStartupTask(a)
    }

    fun manager(a: MainActivity, firstRun: Boolean) {
        AccountScreens.cancelJobs(a)
        a.profilePickerShown = false
        val profiles = SyncStore.loadProfiles(a)
        if (profiles.isEmpty()) { add(a, true); return }
        val f = AccountScreens.form(a, "Profiles", "Each profile keeps its own library, progress and picks. Choose one to edit it.")
        // In the manager, a click and a long press both open the "Edit profile" page.
        f.addView(tiles(a, profiles, { LongClickHandler2(a, it, 3).onLongClick(null) }, { LongClickHandler2(a, it, 3) }))
        if (profiles.size < MAX_PROFILES) f.addView(a.button("+ Add profile") { add(a, false) })
        f.addView(a.button(if (firstRun) "Continue" else "Done") {
            // Without an active profile, "Continue"/"Done" switches to the first saved profile;
            // otherwise the UI is only rebuilt.
            if (SyncStore.getActiveProfile(a) == null) pick(a, profiles.first()) else a.rebuildUi()
        })
        a.showScreen(a.wrapInScroll(f))
    }

    /** A new profile; the first one becomes the current profile at once. */
    fun add(a: MainActivity, first: Boolean) {
        val profiles = SyncStore.loadProfiles(a)
        val box = AccountScreens.form(a, if (first) "Create your first profile" else "Add profile",
            if (first) "Profiles keep each person's library, progress and picks apart." else "Give the new profile a name, a picture and a color.")
        val name = a.inputField("Name", true)
        box.addView(name)
        val used = profiles.map { it.color }.toSet()
        // The default picture cycles with the profile count: with two profiles, elementAt(2) is
        // "cat". The colour is the first one no profile uses; with "#7B5BF5" taken, it is
        // "#E0A400", and with all eight taken it is "#7B5BF5" again.
        val draft = AppearanceDraft(AVATARS.keys.elementAt(profiles.size % AVATARS.size), COLORS.firstOrNull { it !in used } ?: COLORS[0])
        a.addAppearancePicker(box, draft)
        box.addView(a.primaryButton("Create profile") {
            val n = name.text.toString().trim()
            // A blank or spaces-only name only shows a message; nothing is saved.
            if (n.isBlank()) a.showMessage("Enter a name") else create(a, n, draft, first)
        })
        if (!first) box.addView(a.secondaryButton("‹ Back") { a.refreshProfiles() })
        a.showPage(a.scrollWrap(box))
        // The focus request is posted to the field's queue, so it runs after the page has been
        // shown.
        name.post(FocusRequester2(name, 1))
    }

    private fun create(a: MainActivity, name: String, draft: AppearanceDraft, first: Boolean) {
        // The id is "p" plus the current milliseconds in base 36; for example, 1000 ms gives
        // "prs".
        val p = Profile("p" + java.lang.Long.toString(System.currentTimeMillis(), 36), name, draft.avatar, draft.color, System.currentTimeMillis())
        // The new profile goes at the end of the stored list, and the list is saved before the
        // push and before any switch.
        SyncStore.saveProfiles(a, SyncStore.loadProfiles(a) + p)
        a.scope.launch { ProfileSyncTask(a).invoke() }
        // The first profile, or any profile made while none is active, is switched to at once;
        // otherwise the page goes back to the profile list.
        if (first || SyncStore.getActiveProfile(a) == null) pick(a, p) else a.refreshProfiles()
    }

    /** The picture and colour rows of the profile pages; a choice goes into [draft] and is ringed. */
    fun appearancePicker(a: MainActivity, box: LinearLayout, draft: AppearanceDraft) {
        val ring = a.textColor
        box.addView(a.bodyText("Picture").apply { setPadding(0, a.dp(16), 0, a.dp(4)) })
        val faces = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL }
        fun paintFaces() {
            for (i in 0 until faces.childCount) faces.getChildAt(i).let { v ->
                v.background = a.roundedBackground(a.cardColor, 28, if (v.tag == draft.avatar || v.isFocused) ring else -1)
            }
        }
        for ((key, emoji) in AVATARS) faces.addView(TextView(a).apply {
            text = emoji; textSize = 28f; gravity = Gravity.CENTER; tag = key; isFocusable = true; isClickable = true
            layoutParams = LinearLayout.LayoutParams(a.dp(56), a.dp(56)).apply { marginEnd = a.dp(8) }
            // A click stores the key in draft, and the full row is repainted so the ring moves off
            // the previous choice.
            setOnClickListener { draft.avatar = key; paintFaces() }
            // Focus moves also repaint, so the focused face and the chosen face both carry the
            // ring.
            setOnFocusChangeListener { _, _ -> paintFaces() }
        })
        paintFaces()
        box.addView(a.horizontalScroll(faces))
        box.addView(a.bodyText("Color").apply { setPadding(0, a.dp(16), 0, a.dp(4)) })
        val swatches = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL }
        fun paintSwatches() {
            for (i in 0 until swatches.childCount) swatches.getChildAt(i).let { v ->
                v.background = GradientDrawable().apply {
                    // Each swatch's tag holds its hex string from COLORS, and that string is
                    // parsed straight into the fill colour.
                    shape = GradientDrawable.OVAL; setColor(Color.parseColor(v.tag as String))
                    if (v.tag == draft.color || v.isFocused) setStroke(a.dp(3), ring)
                }
            }
        }
        for (hex in COLORS) swatches.addView(View(a).apply {
            tag = hex; isFocusable = true; isClickable = true
            layoutParams = LinearLayout.LayoutParams(a.dp(40), a.dp(40)).apply { marginEnd = a.dp(10) }
            // Like the faces, a pick writes draft.color and repaints every swatch, which is the
            // only way the old ring is cleared.
            setOnClickListener { draft.color = hex; paintSwatches() }
            setOnFocusChangeListener { _, _ -> paintSwatches() }
        })
        paintSwatches()
        box.addView(a.horizontalScroll(swatches))
    }
}
