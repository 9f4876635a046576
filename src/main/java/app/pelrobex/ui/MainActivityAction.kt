/*
 * Maps an integer index to one menu or settings action on MainActivity and runs it when the object
 * is called, returning that branch's value. Toggle branches read the current setting, write the
 * opposite and then refresh or reload the affected screen. Some branches return a Boolean rather
 * than Unit, so callers must know which index gives which type. Any index outside 0 to 28 opens
 * the landing-tab selector.
 */
package app.pelrobex.ui

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import app.pelrobex.MainActivity
import coil.disk.DiskCache

/**
 * Menu and settings actions of MainActivity, chosen by index.
 */
class MainActivityAction(
    private val activity: MainActivity,
    private val action: Int
) : () -> Any? {

    override fun invoke(): Any? = when (action) {
        0 -> { activity.openSection("Settings", "", "") }
        1 -> { activity.reloadHome() }
        2 -> { activity.onBackPressed() }
        3 -> {
            // Only "en" becomes "off". Any other stored value, including "off", becomes "en", so
            // the language alternates between the two.
            SyncStore.setSubLang(activity, if (SyncStore.getSubLang(activity) == "en") "off" else "en")
            activity.refreshSettings()
        }
        4 -> {
            SyncStore.setAutoplayNext(activity, !SyncStore.isAutoplayNext(activity))
            activity.refreshSettings()
        }
        5 -> {
            val vals = listOf(5, 10, 15, 30)
            // An unknown stored step gives -1, so (-1+1)%4 picks 5. Otherwise the step cycles: 15
            // at index 2 moves to 30, and 30 wraps to 5.
            val i = vals.indexOf(SyncStore.getSeekStep(activity))
            SyncStore.setSeekStep(activity, vals[(i + 1) % vals.size])
            activity.refreshSettings()
        }
        6 -> {
                    activity.loadJob?.cancel()
                    activity.showAccountScreen()
                }
        7 -> {
                    activity.loadJob?.cancel()
                    // Guests go back to the home board, and signed-in users go to the start
                    // screen.
                    if (SyncStore.isGuest(activity)) activity.reloadHome() else activity.showStartScreen()
                }
        8 -> {
                    if (SyncStore.isGuest(activity)) activity.reloadHome() else activity.showStartScreen()
                }
        9 -> { activity.pendingAction?.run(); Unit }
        10 -> { activity.showOverlayMenu() }
        11 -> { activity.onBackPressed() }
        12 -> {
                    val cacheDir = activity.cacheDir.resolve("ck_img_cache")
                    // Builds and returns a 300 MiB disk cache in the app cache directory. Nothing
                    // is stored on the activity.
                    DiskCache.Builder()
                        .directory(cacheDir)
                        .maxSizeBytes(300L * 1024 * 1024)
                        .build()
                }
        13 -> {
                    // Focus falls through three candidates: the row container's first focusable
                    // view, then the primary view, then the fallback view. Each is used only if
                    // attached to a window, and the result tells whether a request was made.
                    val target = activity.rowContainer?.let { t ->
                        MainActivity.firstFocusable(t)?.takeIf { it.isAttachedToWindow }
                    } ?: activity.primaryFocusView?.takeIf { it.isAttachedToWindow }
                        ?: activity.fallbackFocusView?.takeIf { it.isAttachedToWindow }
                    if (target != null) {
                        target.requestFocus()
                        true
                    } else {
                        false
                    }
                }
        14 -> { activity.overlayView?.invalidate(); Unit }
        15 -> {
                    // TV detection: UI mode type, or the ck_force_tv global setting
                    val um = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    // True when the system reports a television UI mode or the global setting
                    // equals 1. A failed settings read counts as false.
                    um.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                        runCatching { Settings.Global.getInt(activity.contentResolver, "ck_force_tv", 0) == 1 }.getOrDefault(false)
                }
        16 -> { activity.onBackPressed() }
        17 -> { activity.onBackPressed() }
        18 -> {
                    activity.selectedCard?.takeIf { it.isAttachedToWindow }?.requestFocus() == true
                }
        19 -> { MainActivity.showMainMenu(activity) }
        20 -> SyncStore.isBlurUnwatched(activity)
        21 -> { SyncStore.setBlurUnwatched(activity, !SyncStore.isBlurUnwatched(activity)) }
        22 -> SyncStore.isGuideSports(activity)
        23 -> {
                    val on = !SyncStore.isGuideSports(activity)
                    activity.getSharedPreferences("pelrobex", Context.MODE_PRIVATE)
                        .edit().putBoolean("guideSports", on).apply()
                    // Clears the channel list and the Live TV tab's cached content and focus, so
                    // no Live TV data from before the change is kept.
                    activity.liveChannels = emptyList(); activity.tabCache.remove("Live TV"); activity.tabFocus.remove("Live TV")
                    Unit
                }
        24 -> SyncStore.isTop10Row(activity)
        25 -> {
                    val on = !SyncStore.isTop10Row(activity)
                    activity.getSharedPreferences("pelrobex", Context.MODE_PRIVATE)
                        .edit().putBoolean("top10Row", on).apply()
                    if (!SyncStore.isTop10Row(activity)) {
                        activity.homeBoard?.let { b ->
                            val m = b.rowsByKey
                            // Rows whose label contains "Top 10", ignoring case, are removed, and
                            // the adapter gets a new list of the remaining rows. If nothing
                            // matches, the adapter is left unchanged.
                            val dead = m.entries.filter { it.value.label.contains("Top 10", false) }.map { it.key }
                            if (dead.isNotEmpty()) {
                                for (k in dead) m.remove(k)
                                b.adapter.submit(ArrayList(m.values))
                            }
                        }
                    }
                    Unit
                }
        26 -> { activity.openSearch(null) }
        27 -> { activity.openFilters() }
        28 -> {
                    val on = !SyncStore.isHideWatched(activity)
                    activity.getSharedPreferences("pelrobex", Context.MODE_PRIVATE)
                        .edit().putBoolean("hideWatched", on).apply()
                    activity.reloadHome()
                }
        else -> {
            val opts = listOf("Home", "Live TV", "Library")
            // The selector starts on the stored landing tab. An unknown value gives index -1.
            activity.showSelector("Open app on", opts, opts.indexOf(SyncStore.getLandingTab(activity)), null, SettingsSelector(activity, opts))
        }
    }
}
