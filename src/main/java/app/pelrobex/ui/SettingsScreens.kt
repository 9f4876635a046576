/*
 * The settings side of MainActivity (J51-J55): the Settings tab (subtitle language, autoplay next,
 * seek step, accent colour, landing tab, guide sports, Top-10 row, hide watched, blur unwatched,
 * image cache, TV detection), the playback settings, the main menu, "Legal & About", the
 * single-choice selector dialog, one-time hints, full-screen documents and "Report a problem"
 * (POST {serviceBase}/tvapp/report). Preferences live in the "pelrobex" SharedPreferences.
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
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

object SettingsScreens {
    @JvmField val ACCENTS = listOf("Royal (default)" to "#7B5BF5", "Gold" to "#E0A400", "Ocean" to "#2E86F5", "Crimson" to "#E23B4E",
        "Emerald" to "#1DB954", "Pink" to "#E754A6", "Sunset" to "#F0702A", "Teal" to "#18B8A8")
    @JvmField val LANDING = listOf("Home", "Live TV", "Library")
    @JvmField val TIPS = listOf("↩️  Live TV: HOLD OK to flip back to your last channel (short press = controls)",
        "📺  Guide: BACK returns to the current time first; another BACK exits",
        "✓  Shows: hold OK on a season tab to mark the whole season watched",
        "🚫  Library: Settings → Hide watched removes finished titles from the grids",
        "🏠  Settings → Open app on: start in Live TV or Library instead of Home",
        "🎨  Settings → Accent color: each profile picks its own — it syncs to all devices",
        "⏩  Player: hold FF/RW for stepped shuttle; Restart button starts over")

    private fun prefs(a: Context) = a.getSharedPreferences("pelrobex", Context.MODE_PRIVATE)
    private fun toggle(a: MainActivity, key: String) { prefs(a).edit().putBoolean(key, !prefs(a).getBoolean(key, false)).apply(); a.refreshSettings() }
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

    /** The Settings tab content. */
    @JvmStatic fun build(a: MainActivity): View {
        val col = a.newColumn().apply { setPadding(a.dp(16), a.dp(12), a.dp(16), a.dp(24)) }
        col.addView(a.headline("Settings", 24f))
        val accent = prefs(a).getString("accentName", null) ?: ACCENTS.firstOrNull { android.graphics.Color.parseColor(it.second) == SyncStore.getAccentColor(a) }?.first ?: ACCENTS[0].first
        col.addView(row(a, "🎨", "Accent color", accent) { pickAccent(a) })
        col.addView(row(a, "🏠", "Open app on", SyncStore.getLandingTab(a)) {
            a.showSelector("Open app on", LANDING, LANDING.indexOf(SyncStore.getLandingTab(a)), null) { i: Int ->
                prefs(a).edit().putString("landingTab", LANDING[i]).apply(); a.refreshSettings()
            }
        })
        col.addView(row(a, "▶️", "Playback", "Subtitles, autoplay, seek step") { a.showPlaybackSettings() })
        col.addView(row(a, "🏈", "Sports in the guide", onOff(SyncStore.isGuideSports(a))) { toggle(a, "guideSports") })
        col.addView(row(a, "🔟", "Top-10 row on Home", onOff(SyncStore.isTop10Row(a))) { toggle(a, "top10Row"); a.rowCache.clear() })
        col.addView(row(a, "🚫", "Hide watched", onOff(SyncStore.isHideWatched(a))) { toggle(a, "hideWatched") })
        col.addView(row(a, "🌫️", "Blur unwatched episodes", onOff(SyncStore.isBlurUnwatched(a))) { SyncStore.setBlurUnwatched(a, !SyncStore.isBlurUnwatched(a)); a.refreshSettings() })
        col.addView(row(a, "🔤", "Show titles under posters", onOff(SyncStore.isShowTitles(a))) { SyncStore.setShowTitles(a, !SyncStore.isShowTitles(a)); a.refreshSettings() })
        col.addView(row(a, "🔔", "New-episode notifications", onOff(SyncStore.isNotifyNewEpisodes(a))) { toggle(a, "notifNewEps") })
        val size = imageCache(a).walkTopDown().filter { it.isFile }.sumOf { it.length() }
        col.addView(row(a, "🖼️", "Image cache", "%.1f MB of 300 MB — tap to clear".format(size / 1048576.0)) {
            imageCache(a).deleteRecursively(); a.toast("Image cache cleared"); a.refreshSettings()
        })
        col.addView(row(a, "📺", "TV layout", if (a.isTv()) "Detected (TV / leanback device)" else "Not detected (phone / tablet)") {
            a.toast("${Build.MANUFACTURER} ${Build.MODEL}: " + if (a.isTv()) "TV layout" else "touch layout")
        })
        col.addView(row(a, "💡", "Tips & shortcuts", "") { a.showListDialog("Tips & shortcuts", TIPS, -1, null) { _: Int -> Unit } })
        col.addView(row(a, "👤", "Account", SyncStore.getAccount(a)) { a.showAccountScreen() })
        col.addView(row(a, "🧩", "Add-ons", SyncStore.loadAddons(a).size.toString()) { a.showAddons() }) // details: the add-ons screen (J30)
        col.addView(row(a, "⚖️", "Legal & About", "") { legal(a) })
        col.addView(row(a, "🛟", "Report a problem", "Type it — we'll see it right away") { report(a, "Settings") })
        return a.wrapInScroll(col)
    }

    /** Accent picker: stores colour, name and a timestamp, then recolours the frame. */
    @JvmStatic fun pickAccent(a: MainActivity) {
        val cur = ACCENTS.indexOfFirst { android.graphics.Color.parseColor(it.second) == SyncStore.getAccentColor(a) }
        a.showSelector("Accent color", ACCENTS.map { it.first }, cur, null) { i: Int ->
            prefs(a).edit().putString("accentColor", ACCENTS[i].second).putString("accentName", ACCENTS[i].first).putLong("accentTs", System.currentTimeMillis()).apply()
            a.applyAccent(); a.toast("Accent: ${ACCENTS[i].first}"); a.refreshSettings()
        }
    }

    /** Subtitle language, autoplay next and seek step. */
    @JvmStatic fun playback(a: MainActivity) {
        val col = a.newColumn().apply { setPadding(a.dp(16), a.topInset(), a.dp(16), a.dp(24)) }
        col.addView(a.linkButton("‹ Back") { a.showSettings() })
        col.addView(a.headline("Playback", 24f))
        col.addView(row(a, "💬", "Subtitle language", if (SyncStore.getSubLang(a) == "en") "English" else "Off") {
            SyncStore.setSubLang(a, if (SyncStore.getSubLang(a) == "en") "off" else "en"); playback(a)
        })
        col.addView(row(a, "⏭️", "Autoplay next episode", onOff(SyncStore.isAutoplayNext(a))) { SyncStore.setAutoplayNext(a, !SyncStore.isAutoplayNext(a)); playback(a) })
        col.addView(row(a, "⏩", "Seek step", "${SyncStore.getSeekStep(a)} seconds") {
            val vals = listOf(5, 10, 15, 30)
            SyncStore.setSeekStep(a, vals[(vals.indexOf(SyncStore.getSeekStep(a)) + 1) % vals.size]); playback(a)
        })
        a.showScreen(a.wrapInScroll(col))
    }

    /** "Legal & About": version and the report entry; the documents open through MainActivity.showDocument. */
    @JvmStatic fun legal(a: MainActivity) {
        val col = a.newColumn().apply { setPadding(a.dp(16), a.topInset(), a.dp(16), a.dp(24)) }
        col.addView(a.linkButton("‹ Back") { a.showSettings() })
        col.addView(a.headline("Legal & About", 24f))
        val version = runCatching { a.packageManager.getPackageInfo(a.packageName, 0).versionName }.getOrNull() ?: "?"
        col.addView(row(a, "", "Version", version) { a.toast("Version $version") })
        col.addView(row(a, "", "Legal terms accepted", if (prefs(a).getBoolean("acceptedLegal", false)) "Yes" else "Not yet") {})
        col.addView(row(a, "🛟", "Report a problem", "Type it — we'll see it right away") { report(a, "Legal") })
        a.showScreen(a.wrapInScroll(col))
    }

    /** Single-choice dialog; [onPick] gets the picked index. */
    @JvmStatic fun select(a: MainActivity, title: String, options: List<*>, selected: Int, message: String?, onPick: Function1<Int, *>) {
        val labels = options.map { (it as? Pair<*, *>)?.first?.toString() ?: it.toString() }.toTypedArray<CharSequence>()
        AlertDialog.Builder(a).setTitle(title).apply { if (!message.isNullOrBlank()) setMessage(message) }
            .setSingleChoiceItems(labels, selected) { d, i -> d.dismiss(); onPick.invoke(i) }
            .setNegativeButton("Cancel", null).show()
    }

    /** The menu: settings, playback, tips, account, legal, report. */
    @JvmStatic fun mainMenu(a: MainActivity) {
        val entries = listOf<Pair<String, () -> Unit>>("⚙️  Settings" to { a.showSettings() }, "▶️  Playback settings" to { a.showPlaybackSettings() },
            "💡  Tips & shortcuts" to { a.showListDialog("Tips & shortcuts", TIPS, -1, null) { _: Int -> Unit } },
            "👤  Account" to { a.showAccountScreen() }, "⚖️  Legal & About" to { legal(a) }, "🛟  Report a problem" to { report(a, a.currentTab) })
        AlertDialog.Builder(a).setTitle("Menu").setItems(entries.map { it.first }.toTypedArray<CharSequence>()) { _, i -> entries[i].second() }.show()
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
        if (!prefs(a).getBoolean("acceptedLegal", false)) col.addView(a.button("I accept") { prefs(a).edit().putBoolean("acceptedLegal", true).apply(); a.toast("Thanks — accepted") })
        a.showScreen(a.wrapInScroll(col))
    }

    /** "Report a problem": free text posted to {serviceBase}/tvapp/report with device details. */
    @JvmStatic fun report(a: MainActivity, where: String) {
        val field = EditText(a).apply { hint = "What went wrong?"; minLines = 3 }
        AlertDialog.Builder(a).setTitle("Report a problem").setView(field).setNegativeButton("Cancel", null).setPositiveButton("Send") { _, _ ->
            val text = field.text.toString().trim()
            if (text.isEmpty()) { a.toast("Please describe the problem"); return@setPositiveButton }
            val base = SyncStore.getServiceBase(a).ifBlank { "https://service.example" }
            val version = runCatching { a.packageManager.getPackageInfo(a.packageName, 0).versionName }.getOrNull() ?: "?"
            val body = JSONObject().put("text", text).put("u", SyncStore.getAccount(a)).put("key", a.getDeviceKey()).put("v", version)
                .put("model", "${Build.MANUFACTURER} ${Build.MODEL} api${Build.VERSION.SDK_INT}").put("ctx", where)
            a.scope.launch {
                val ok = runCatching { Repository.upload("$base/tvapp/report", body) != null }.getOrDefault(false)
                a.toast(if (ok) "Thanks — report sent" else "Couldn't send the report")
            }
        }.show()
    }
}
