/*
 * Offline downloads. The list lives in the "downloads" preferences under "items", a JSON
 * array of {id, type, show, ep, season, episode, poster, size, dur, introFrom, introTo, credits,
 * subs[], state, ts, file, url, subsJson}; state is queued, downloading, done or failed. Files go
 * under filesDir/downloads: the media as <id>.<ext> (".part" while it loads, so it can resume) and
 * the subtitles beside it. The download button (buildDownloadButton, DownloadButton.kt) leads to
 * enqueue, which stores an entry and starts DownloadService, whose worker takes the entries one at
 * a time (AppConfig.runNextDownload -> DownloadTask). currentTask,
 * bytesDownloaded and totalBytes are the running download's progress and changeCounter moves with
 * every change of the list: the Downloads tab (Downloads.buildTab, ProgressTicker, renderList)
 * reads them. The regexes let DownloadLookupTask pick a stream when the add-on offers no dlpick
 * options: an add-on play URL (base, token), 4K, the resolutions a phone plays, HEVC/HDR, cam
 * copies and a stated size.
 */
package app.pelrobex.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.pelrobex.DownloadService
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

object DownloadManager {
    private const val PREFS = "downloads"
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val changeCounter = AtomicInteger()
    @JvmField @Volatile var currentTask: DownloadTask? = null
    @JvmField @Volatile var bytesDownloaded = 0L
    @JvmField @Volatile var totalBytes = 0L

    @JvmField val urlPattern = Regex("^(https?://.+?)/(?:play|tbplay)/([^/?#]+)/")
    @JvmField val resolutionPattern = Regex("(?i)\\b(2160p|4k|uhd)\\b")
    @JvmField val codecPattern = Regex("(?i)\\b(1080p|720p|576p|540p|480p|360p)\\b")
    @JvmField val hevcPattern = Regex("(?i)\\b(hevc|x265|h\\.?265|10.?bit|hdr(10)?|dolby.?vision|dv)\\b")
    @JvmField val camPattern = Regex("(?i)\\b(cam|camrip|hdcam|ts|hdts|telesync|tc|telecine)\\b")
    @JvmField val sizePattern = Regex("(?i)(\\d+(?:\\.\\d+)?)\\s*(GB|MB)\\b")

    // ---- the stored list ----
    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    @JvmStatic fun dir(ctx: Context) = File(ctx.filesDir, "downloads").apply { mkdirs() }
    private fun load(ctx: Context): MutableList<JSONObject> {
        val a = runCatching { JSONArray(prefs(ctx).getString("items", null) ?: "[]") }.getOrElse { JSONArray() }
        return (0 until a.length()).mapNotNullTo(ArrayList()) { a.optJSONObject(it) }
    }
    private fun save(ctx: Context, list: List<JSONObject>) {
        prefs(ctx).edit().putString("items", JSONArray(list).toString()).apply()
        changeCounter.incrementAndGet()
    }
    private fun entry(ctx: Context, id: String) = load(ctx).firstOrNull { it.optString("id") == id }

    /** Changes the entry of [id]; false when it is gone (deleted meanwhile). */
    @Synchronized fun update(ctx: Context, id: String, change: (JSONObject) -> Unit): Boolean {
        val list = load(ctx)
        val o = list.firstOrNull { it.optString("id") == id } ?: return false
        change(o); save(ctx, list); return true
    }

    private fun toItem(ctx: Context, o: JSONObject): MediaItem2 {
        val subs = o.optJSONArray("subs") ?: JSONArray()
        return MediaItem2(o.optString("id"), o.optString("type", "movie"), o.optString("show"), o.optString("ep"),
            o.optInt("season"), o.optInt("episode"), o.optString("poster").takeIf { it.isNotBlank() }, o.optLong("size"),
            o.optLong("dur"), o.optLong("introFrom"), o.optLong("introTo"), o.optLong("credits"),
            (0 until subs.length()).map { subs.optString(it) }, o.optString("state", "queued"), o.optLong("ts"),
            File(dir(ctx), o.optString("file")))
    }

    @JvmStatic fun items(ctx: Context): List<MediaItem2> = load(ctx).map { toItem(ctx, it) }
    @JvmStatic fun item(ctx: Context, id: String): MediaItem2? = entry(ctx, id)?.let { toItem(ctx, it) }

    /** queued, downloading, done, failed, or "" when the title has no download. */
    @JvmStatic fun statusOf(ctx: Context, id: String): String = entry(ctx, id)?.optString("state").orEmpty()

    @JvmStatic fun statusIcon(ctx: Context, id: String): String = when (statusOf(ctx, id)) {
        "done" -> "✓ Downloaded"
        "downloading" -> "⏬ Downloading…"
        "queued" -> "⏳ Queued"
        "failed" -> "⚠ Retry download"
        else -> "⬇ Download"
    }

    /** Bytes as gigabytes with two decimals and no unit: 1_400_000_000 gives "1.40". */
    @JvmStatic fun formatGigabytes(bytes: Long): String = String.format(Locale.US, "%.2f", bytes / 1e9)
    @JvmStatic fun formatGb(bytes: Long): String = formatGigabytes(bytes)

    /** "Show · S01E05" for an episode, else the title's name. */
    @JvmStatic fun episodeLabel(season: Int, episode: Int, type: String?, showName: String?): String =
        if (type == "series" && season > 0) String.format(Locale.US, "%s · S%02dE%02d", showName.orEmpty(), season, episode) else showName.orEmpty()

    // ---- queue ----
    /**
     * Stores a queued download of [url] for title/episode [id] and starts the service. A previous
     * entry of the id is replaced; its partial file is kept only when the URL is the same (resume).
     */
    @JvmStatic fun enqueue(activity: Activity, id: String, type: String, name: String, episodeName: String?, season: Int, episode: Int,
                           poster: String?, url: String, subsJson: String?) {
        val ctx = activity.applicationContext
        val ext = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.US)
            .takeIf { it.matches(Regex("[a-z0-9]{2,4}")) } ?: "mp4"
        val old = synchronized(this) {
            val list = load(ctx)
            val prev = list.firstOrNull { it.optString("id") == id }?.also { list.remove(it) }
            list.add(JSONObject().put("id", id).put("type", type).put("show", name).put("ep", episodeName?.takeIf { it.isNotBlank() } ?: name)
                .put("season", season).put("episode", episode).put("poster", poster?.takeIf { it.isNotBlank() } ?: "")
                .put("state", "queued").put("ts", System.currentTimeMillis()).put("file", id.replace(Regex("[^A-Za-z0-9._-]"), "_") + "." + ext)
                .put("url", url).put("subsJson", subsJson ?: "[]").put("subs", JSONArray()))
            save(ctx, list)
            prev
        }
        if (old != null) {
            currentTask?.takeIf { it.id == id }?.cancel()
            deleteFiles(ctx, old, keepPart = old.optString("url") == url)
        }
        DownloadService.start(ctx)
    }

    /** Marks the next queued entry (or one left "downloading" by a stopped process) downloading and returns its job. */
    @Synchronized fun claimNext(ctx: Context): DownloadTask2? {
        val list = load(ctx)
        val o = list.firstOrNull { it.optString("state") == "queued" }
            ?: list.firstOrNull { it.optString("state") == "downloading" && currentTask == null } ?: return null
        o.put("state", "downloading"); save(ctx, list)
        return DownloadTask2(o.optString("id"), o.optString("url"), o.optString("file"), o.optString("subsJson", "[]"),
            episodeLabel(o.optInt("season"), o.optInt("episode"), o.optString("type"), o.optString("show")))
    }

    /** Queued or interrupted downloads exist. */
    @JvmStatic fun hasPending(ctx: Context): Boolean = load(ctx).any { it.optString("state").let { s -> s == "queued" || s == "downloading" } }

    /** Starts the service again for entries a stopped process left behind. */
    @JvmStatic fun resume(ctx: Context) { if (currentTask == null && hasPending(ctx)) DownloadService.start(ctx.applicationContext) }

    @JvmStatic fun retry(ctx: Context, id: String) { if (update(ctx, id) { it.put("state", "queued") }) DownloadService.start(ctx.applicationContext) }

    /** Stops (if running) and deletes the download of [id] with its files. */
    @JvmStatic fun cancel(ctx: Context, id: String) {
        val removed = synchronized(this) {
            val list = load(ctx)
            list.firstOrNull { it.optString("id") == id }?.also { list.remove(it); save(ctx, list) }
        }
        currentTask?.takeIf { it.id == id }?.cancel()
        if (removed != null) deleteFiles(ctx, removed, keepPart = false)
    }

    private fun deleteFiles(ctx: Context, o: JSONObject, keepPart: Boolean) {
        val file = o.optString("file")
        if (file.isNotBlank()) {
            File(dir(ctx), file).delete()
            if (!keepPart) File(dir(ctx), "$file.part").delete()
        }
        val subs = o.optJSONArray("subs") ?: return
        for (i in 0 until subs.length()) File(subs.optString(i)).delete()
    }

    // ---- views ----
    private fun dp(ctx: Context, v: Int) = (v * ctx.resources.displayMetrics.density + 0.5f).toInt()
    private fun card(ctx: Context, color: Int) = GradientDrawable().apply { setColor(color); cornerRadius = dp(ctx, 10).toFloat() }
    private fun text(ctx: Context, s: String, size: Float, color: Int, bold: Boolean = false) = TextView(ctx).apply {
        text = s; textSize = size; setTextColor(color); if (bold) setTypeface(null, Typeface.BOLD)
    }

    /** A focusable pill running [action] on click, lit while it has focus (D-pad). */
    @JvmStatic fun pill(ctx: Context, label: String, action: () -> Unit): TextView = text(ctx, label, 15f, Color.WHITE).apply {
        gravity = Gravity.CENTER; isFocusable = true; isClickable = true
        setPadding(dp(ctx, 14), dp(ctx, 8), dp(ctx, 14), dp(ctx, 8))
        background = card(ctx, Color.parseColor("#2A2640"))
        setOnFocusChangeListener { v, has -> v.background = card(ctx, Color.parseColor(if (has) "#7B5BF5" else "#2A2640")) }
        setOnClickListener { action() }
        layoutParams = LinearLayout.LayoutParams(-2, -2).apply { marginEnd = dp(ctx, 8); topMargin = dp(ctx, 6) }
    }

    /**
     * Fills [root] with the downloads, newest first: movies one row each, a series' episodes under
     * a header that opens and closes them (the show keys in [expanded]). A running download's bar
     * and size label carry the tags dl:bar:<id> and dl:txt:<id> that ProgressTicker updates.
     */
    @JvmStatic fun renderList(root: LinearLayout, activity: Activity, expanded: HashSet<String>) {
        root.removeAllViews()
        val items = items(activity).sortedWith(SortComparator(3)) // newest first
        if (items.isEmpty()) {
            root.addView(text(activity, "No downloads yet. Open a movie and tap ⬇ Download to watch it offline.", 15f, Color.parseColor("#B8B3CC"))
                .apply { setPadding(0, dp(activity, 16), 0, dp(activity, 16)) })
            return
        }
        val groups = LinkedHashMap<String, MutableList<MediaItem2>>()
        for (it in items) groups.getOrPut(if (it.itemType == "series") "show:" + it.itemId.substringBefore(":") else it.itemId) { ArrayList() }.add(it)
        for ((key, group) in groups) {
            if (!key.startsWith("show:")) { root.addView(row(activity, group[0], false)); continue }
            val open = key in expanded
            val bytes = group.sumOf { it.sizeBytes }
            // The header opens and closes the show's episodes in place (ClickHandler 0 keeps [expanded] for the next redraw).
            val arrow = text(activity, if (open) "▾" else "▸", 17f, Color.WHITE).apply { setPadding(0, 0, dp(activity, 8), 0) }
            val episodes = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; visibility = if (open) View.VISIBLE else View.GONE }
            val header = LinearLayout(activity).apply { gravity = Gravity.CENTER_VERTICAL; layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(activity, 10) } }
            header.addView(arrow)
            header.addView(pill(activity, group[0].showName + " — " + group.size + " episode" + (if (group.size == 1) "" else "s") +
                    (if (bytes > 0) ", " + formatGigabytes(bytes) + " GB" else "")) {}.apply { tag = "dl:hdr:$key"; setOnClickListener(ClickHandler(expanded, key, episodes, arrow, 0)) },
                LinearLayout.LayoutParams(0, -2, 1f))
            root.addView(header)
            group.sortedWith(compareBy({ it.season }, { it.episode })).forEach { episodes.addView(row(activity, it, true)) }
            root.addView(episodes)
        }
    }

    private fun row(activity: Activity, item: MediaItem2, indent: Boolean): View {
        val ctx: Context = activity
        val box = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL; background = card(ctx, Color.parseColor("#1B1830"))
            setPadding(dp(ctx, 14), dp(ctx, 10), dp(ctx, 14), dp(ctx, 10))
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(ctx, 10); if (indent) marginStart = dp(ctx, 24) }
        }
        val label = episodeLabel(item.season, item.episode, item.itemType, item.showName)
        box.addView(text(ctx, label, 17f, Color.WHITE, true))
        if (item.itemType == "series" && item.episodeName.isNotBlank() && item.episodeName != item.showName) box.addView(text(ctx, item.episodeName, 14f, Color.parseColor("#B8B3CC")))
        val running = currentTask?.id == item.itemId
        val status = when (item.state) {
            "done" -> "Downloaded" + (if (item.sizeBytes > 0) " · " + formatGigabytes(item.sizeBytes) + " GB" else "") +
                (if (item.durationMs > 0) " · " + (item.durationMs / 60000) + " min" else "")
            "downloading" -> if (running) formatGigabytes(bytesDownloaded) + (if (totalBytes > 0) " / " + formatGigabytes(totalBytes) + " GB" else " GB…") else "Waiting to resume…"
            "queued" -> "Queued"
            else -> "Download failed"
        }
        box.addView(text(ctx, status, 14f, Color.parseColor("#B8B3CC")).apply { tag = "dl:txt:" + item.itemId })
        if (item.state == "downloading") {
            box.addView(ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal).apply {
                tag = "dl:bar:" + item.itemId; max = 1000
                if (running && totalBytes > 0) progress = (bytesDownloaded * 1000 / totalBytes).toInt() else isIndeterminate = true
                layoutParams = LinearLayout.LayoutParams(-1, dp(ctx, 6)).apply { topMargin = dp(ctx, 6) }
            })
        }
        val actions = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        when (item.state) {
            "done" -> actions.addView(pill(ctx, "▶ Play") { DownloadAction(activity, item, 1).invoke() })
            "failed" -> actions.addView(pill(ctx, "↻ Retry") { retry(ctx, item.itemId) })
        }
        actions.addView(pill(ctx, if (item.state == "done" || item.state == "failed") "🗑 Delete" else "✕ Cancel") { DownloadAction(activity, item, 2).invoke() })
        box.addView(actions)
        return box
    }
}
