/*
 * The settings side of MainActivity: the Settings tab (accent colour, landing tab, guide
 * sports, Top-10 row, hide watched, blur unwatched, image cache, TV detection, ...), the playback
 * settings (subtitle language, autoplay next, seek step) and the main menu, whose lines run the
 * kinds of SettingsAction, MainActivityAction and MainMenuAction ("Legal & About", the tips); the
 * single-choice selector dialog, one-time hints, full-screen documents and the "Report a problem"
 * dialog (ReportSubmitAction, which posts through ReportSender).
 * Preferences live in the "pelrobex" SharedPreferences.
 */
package app.pelrobex.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import java.io.File

object SettingsScreens {
    @JvmField val ACCENTS = listOf("Royal (default)" to "#7B5BF5", "Gold" to "#E0A400", "Ocean" to "#2E86F5", "Crimson" to "#E23B4E",
        "Emerald" to "#1DB954", "Pink" to "#E754A6", "Sunset" to "#F0702A", "Teal" to "#18B8A8")
    private fun prefs(a: Context) = a.getSharedPreferences("pelrobex", Context.MODE_PRIVATE)
    /** Runs [action] (a settings kind), then draws the settings again with the new value. */
    private fun andRefresh(a: MainActivity, action: () -> Any?): () -> Unit = { action(); a.refreshSettings() }
    private fun isOn(action: () -> Any?) = action() == true
    private fun onOff(on: Boolean) = if (on) "On" else "Off"
    private fun imageCache(a: Context) = File(a.cacheDir, "ck_img_cache")

    /** One tappable settings line: icon and label on the left, the current value under it. */
    @JvmStatic fun row(a: MainActivity, icon: String, label: String, value: String, action: Function0<*>): View =
        LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            isFocusable = true; isClickable = true
            setPadding(a.dp(14), a.dp(10), a.dp(14), a.dp(10))
            background = a.roundedBackground(a.cardColor, 10, SyncStore.getAccentColor(a))
            addView(TextView(a).apply { text = if (icon.isBlank()) label else "$icon  $label"; textSize = 17f; setTextColor(a.textColor) })
            if (value.isNotBlank()) addView(TextView(a).apply { text = value; textSize = 13f; setTextColor(a.secondaryTextColor) })
            setOnClickListener { action.invoke() }
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = a.dp(6) }
        }

    /** The Settings tab content; each line runs its kind of SettingsAction, MainActivityAction or MainMenuAction. */
    @JvmStatic fun build(a: MainActivity): View {
        val col = a.newColumn().apply { setPadding(a.dp(16), a.dp(12), a.dp(16), a.dp(24)) }
        col.addView(a.headline("Settings", 24f))
        val accent = prefs(a).getString("accentName", null) ?: ACCENTS.firstOrNull { android.graphics.Color.parseColor(it.second) == SyncStore.getAccentColor(a) }?.first ?: ACCENTS[0].first
        col.addView(row(a, "🎨", "Accent color", accent, SettingsAction(a, 4)))
        col.addView(row(a, "🏠", "Open app on", SyncStore.getLandingTab(a), MainActivityAction(a, 29)))
        col.addView(row(a, "▶️", "Playback", "Subtitles, autoplay, seek step", MainMenuAction(a, 2)))
        col.addView(row(a, "🏈", "Sports in the guide", onOff(isOn(MainActivityAction(a, 22))), andRefresh(a, MainActivityAction(a, 23))))
        col.addView(row(a, "🔟", "Top-10 row on Home", onOff(isOn(MainActivityAction(a, 24))), andRefresh(a, MainActivityAction(a, 25))))
        col.addView(row(a, "🚫", "Hide watched", onOff(SyncStore.isHideWatched(a)), MainActivityAction(a, 28)))
        col.addView(row(a, "🌫️", "Blur unwatched episodes", onOff(isOn(MainActivityAction(a, 20))), andRefresh(a, MainActivityAction(a, 21))))
        col.addView(row(a, "🔤", "Show titles under posters", onOff(isOn(SettingsAction(a, 5))), andRefresh(a, SettingsAction(a, 6))))
        col.addView(row(a, "🔔", "New-episode notifications", onOff(SyncStore.isNotifyNewEpisodes(a)), MainMenuAction(a, 1)))
        val size = imageCache(a).walkTopDown().filter { it.isFile }.sumOf { it.length() }
        col.addView(row(a, "🖼️", "Image cache", "%.1f MB of 300 MB — tap to clear".format(size / 1048576.0)) {
            coil.Coil.imageLoader(a).diskCache?.clear(); a.toast("Image cache cleared"); a.refreshSettings()
        })
        col.addView(row(a, "📺", "TV layout", if (a.isTv()) "Detected (TV / leanback device)" else "Not detected (phone / tablet)") {
            a.toast("${Build.MANUFACTURER} ${Build.MODEL}: " + if (a.isTv()) "TV layout" else "touch layout")
        })
        col.addView(row(a, "💡", "Tips & shortcuts", "", MainMenuAction(a, 3)))
        col.addView(row(a, "👤", "Account", SyncStore.getAccount(a), MainMenuAction(a, 4)))
        col.addView(row(a, "🧩", "Add-ons", SyncStore.loadAddons(a).size.toString(), MainActionTask(2, a, "Add-ons"))) // details: the add-ons screen
        col.addView(row(a, "⚖️", "Legal & About", "", MainMenuAction(a, 5)))
        col.addView(row(a, "🛟", "Report a problem", "Say or type it — we'll see it right away", MainActivityAction(a, 0)))
        return a.wrapInScroll(col)
    }

    /** The player's subtitle sizes, as the subtitle size row cycles through them. */
    @JvmField val SUB_SCALES = listOf("Small" to 0.75f, "Normal" to 1.0f, "Large" to 1.25f, "Huge" to 1.5f)

    /** Subtitle language and size (BackgroundTaskAction 2), autoplay next and seek step (MainActivityAction 3, 4, 5; each draws this screen again). */
    @JvmStatic fun playback(a: MainActivity) {
        val col = a.newColumn().apply { setPadding(a.dp(16), a.topInset(), a.dp(16), a.dp(24)) }
        col.addView(a.linkButton("‹ Back", MainActionTask(0, a, "Settings")))
        col.addView(a.headline("Playback", 24f))
        col.addView(row(a, "💬", "Subtitle language", if (SyncStore.getSubLang(a) == "en") "English" else "Off", MainActivityAction(a, 3)))
        // The next size on each press (BackgroundTaskAction 2), then this screen again.
        val size = SUB_SCALES.firstOrNull { it.second == SyncStore.getSubScale(a) } ?: SUB_SCALES[1]
        col.addView(row(a, "🔠", "Subtitle size", size.first, BackgroundTaskAction(SUB_SCALES, size, a, 2)))
        col.addView(row(a, "⏭️", "Autoplay next episode", onOff(SyncStore.isAutoplayNext(a)), MainActivityAction(a, 4)))
        col.addView(row(a, "⏩", "Seek step", "${SyncStore.getSeekStep(a)} seconds", MainActivityAction(a, 5)))
        a.playbackView = a.wrapInScroll(col)
        a.showScreen(a.playbackView!!)
    }

    /** Single-choice dialog; [onPick] gets the picked index. */
    @JvmStatic fun select(a: MainActivity, title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) {
        val labels = options.map { (it as? Pair<*, *>)?.first?.toString() ?: it.toString() }.toTypedArray<CharSequence>()
        AlertDialog.Builder(a).setTitle(title).apply { if (!message.isNullOrBlank()) setMessage(message) }
            .setSingleChoiceItems(labels, selected) { d, i -> d.dismiss(); onPick.invoke(i) }
            .setNegativeButton("Cancel", null).show()
    }

    /** The menu: settings, playback, tips, account, legal, report; each entry goes to MainActivity.handleMenuClick (NavigateClickListener 0). */
    @JvmStatic fun mainMenu(a: MainActivity) {
        val entries = listOf("⚙️" to "Settings", "▶️" to "Playback settings", "💡" to "Tips & shortcuts", "👤" to "Account", "⚖️" to "Legal & About", "🛟" to "Report a problem")
        AlertDialog.Builder(a).setTitle("Menu").setItems(entries.map { "${it.first}  ${it.second}" }.toTypedArray<CharSequence>()) { _, i ->
            NavigateClickListener(a, entries[i].second).onClick(null)
        }.show()
    }

    /** Shows [text] once per [key] (stored as "hint_<key>"). */
    @JvmStatic fun hintOnce(a: MainActivity, key: String, text: String) {
        if (prefs(a).getBoolean("hint_$key", false) || a.isFinishing) return
        prefs(a).edit().putBoolean("hint_$key", true).apply()
        AlertDialog.Builder(a).setMessage(text).setPositiveButton("Got it", null).show()
    }

    /** A full-screen text document; Back puts the previous screen back. */
    @JvmStatic fun document(a: MainActivity, title: String, text: String) {
        val previous = (0 until a.root.childCount).map { a.root.getChildAt(it) }
        val col = a.newColumn().apply { setPadding(a.dp(16), a.topInset(), a.dp(16), a.dp(24)) }
        col.addView(a.linkButton("‹ Back") { a.root.removeAllViews(); if (previous.isEmpty()) a.rebuildUi() else previous.forEach { a.root.addView(it) } })
        col.addView(a.headline(title, 24f))
        col.addView(a.bodyText(text.trim()))
        a.showScreen(a.wrapInScroll(col))
    }

    /** "Report a problem": the text goes out with [source] as its context; a bad-stream report (a stream [hash] given) may be sent empty. */
    @JvmStatic fun report(a: MainActivity, source: String, hash: String, streamTitle: String) {
        val field = EditText(a).apply { hint = "What went wrong?"; minLines = 2; maxLines = 4 }
        val box = a.newColumn().apply { setPadding(a.dp(18), a.dp(16), a.dp(18), a.dp(14)) }
        val dialog = AlertDialog.Builder(a).setTitle("🛟 Report a problem").setView(box).create()
        box.addView(field)
        val buttons = LinearLayout(a)
        buttons.addView(a.button("Send", ReportSubmitAction(field, a, dialog, hash.isNotBlank(), source, hash, streamTitle)))
        buttons.addView(a.button("Cancel") { dialog.dismiss() })
        box.addView(buttons)
        dialog.show()
        field.requestFocus()
    }
}
