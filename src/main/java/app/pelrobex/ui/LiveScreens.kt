/*
 * The Live TV tab's creator banner and its web page, the Upcoming games' rows with their
 * reminders, a notice's channel (extras chid and pid) opened on tap, the channel of a guide JSON
 * entry and the rows of the Local and 24/7 catalogs. The tab itself is ChannelTabsCoroutine's and
 * ChannelListRenderer's (the guide grid with its live-now rows, the sections).
 */
package app.pelrobex.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.LiveStreamActivity
import app.pelrobex.MainActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

object LiveScreens {
    /** The creator's stream from {serviceBase}/live/ckcreator/creatorwatch?u=novastream, or null while it is off air. */
    @JvmStatic suspend fun fetchCreatorStream(a: MainActivity): BannerData? {
        val base = a.serviceBase()
        refreshCreatorWatch(base, "ckcreator", "novastream")
        val j = ResponseCache.load("$base/live/ckcreator/creatorwatch?u=novastream", 60_000, true) ?: return null
        if (!j.optBoolean("live")) return null
        return BannerData(j.optString("channel"), j.optString("name"), j.optString("platform"), j.optString("title"),
            j.optString("game"), j.optInt("viewers"), j.optString("thumb"), j.optString("embedPath"))
    }

    /** The creator banner: who, what, viewers; Watch opens the stream's page. */
    @JvmStatic fun showBanner(a: MainActivity, b: BannerData) {
        android.app.AlertDialog.Builder(a).setTitle("\uD83D\uDD34 ${b.name} — live on ${b.platform.replaceFirstChar { it.uppercase() }}")
            .setMessage("${b.title}\n${b.game}\n${b.viewers} watching")
            .setPositiveButton("Watch") { _, _ -> MainActionListener(a, b, 7).onClick(null) }
            .setNegativeButton("Close", null).show()
    }

    /** LiveStreamActivity with the page {serviceBase}<embedPath>. */
    @JvmStatic fun openBanner(a: MainActivity, b: BannerData) =
        a.startActivity(Intent(a, LiveStreamActivity::class.java).putExtra("url", a.serviceBase() + b.embedPath))

    /** A game of the Upcoming tab: start time and title; holding OK sets or cancels its reminder. */
    @JvmStatic fun createGameRow(a: MainActivity, game: JSONObject, live: Boolean, emoji: String): TextView {
        val key = game.optString("id", game.optString("t")); val title = game.optString("t")
        val row = a.button(MainActivity.reminderLabel(live, a, key, title, game)) {
            if (live) MainActionListener(a, game, 5).onClick(null) else a.toast("Hold OK to be reminded when $title starts")
        }
        row.setOnLongClickListener(SignInLongClickListener(a, key, game, row, live, title))
        row.tag = emoji
        return row
    }

    /** "🔔 " while a reminder is set, then the start (local time, "s" in ms) or LIVE, then the title. */
    @JvmStatic fun reminderLabel(live: Boolean, a: MainActivity, key: String, title: String, game: JSONObject): String {
        val start = game.optLong("s")
        val time = if (live) "\uD83D\uDD34 LIVE" else if (start > 0) java.text.SimpleDateFormat("EEE HH:mm", java.util.Locale.getDefault()).format(java.util.Date(start)) else ""
        return (if (key in a.reminders) "\uD83D\uDD14 " else "") + "$time  $title"
    }

    /** The Upcoming panel again in 60 s while it is on screen. */
    @JvmStatic fun refreshSchedule(a: MainActivity) {
        a.handler.removeCallbacks(a.scheduleTick)
        a.handler.postDelayed(a.scheduleTick, 60_000)
    }

    /** The Upcoming section drawn again (ChannelListRenderer's SportsScheduleTask) while it is the one shown. */
    @JvmStatic fun scheduleTick(a: MainActivity) {
        if (a.currentScreen == "Live TV" && a.selectedCategory == "\uD83D\uDCC5 Upcoming" && a.liveTvView?.isAttachedToWindow == true) a.currentRender?.invoke()
    }

    /** A notice's tap (extras chid, pid): the notice's profile becomes current and its channel opens under the guide's name for it. */
    @JvmStatic fun openNotifiedChannel(a: MainActivity, intent: Intent?) {
        val chid = intent?.getStringExtra("chid")?.takeIf { it.isNotBlank() } ?: return
        if (!SyncStore.isSignedIn(a)) return
        val pid = intent.getStringExtra("pid").orEmpty()
        intent.removeExtra("chid")
        if (pid.isNotBlank() && SyncStore.loadProfiles(a).any { it.id == pid }) SyncStore.switchProfile(a, pid)
        a.scope.launch {
            a.loadLiveCatalog(true)
            val name = a.guideChannel(chid)?.optString("name").orEmpty()
            a.playChannel(chid, name.ifBlank { chid.removePrefix("cklive:") }, "", "", true)
        }
    }

    /** A channel from the guide's JSON with its programmes between [from] and [to] ("s"/"e" in ms or seconds). */
    @JvmStatic fun buildChannel(from: Long, to: Long, favs: Set<String>, json: JSONObject): Channel {
        val progs = json.optJSONArray("progs"); val out = ArrayList<Program>()
        for (i in 0 until (progs?.length() ?: 0)) {
            val p = progs!!.optJSONObject(i) ?: continue
            val k = if (p.optLong("s") < 100_000_000_000L) 1000L else 1L
            val s = p.optLong("s") * k; val e = p.optLong("e") * k
            if (e > from && s < to) out.add(Program(s, e, p.optString("t")))
        }
        val id = json.optString("id")
        return Channel(id, json.optString("name", id), json.optString("logo"), json.optString("section"), id in favs, out)
    }

    /** A channel of the Local and 24/7 tabs: click plays it. */
    @JvmStatic fun createChannelView(a: MainActivity, ch: Channel): View {
        val now = System.currentTimeMillis()
        val on = ch.programs.filterIsInstance<Program>().firstOrNull { it.start <= now && it.end > now }?.title
        return a.button(ch.name + (if (on.isNullOrBlank()) "" else "  —  $on")) { a.playChannel(ch.channelId, ch.name, ch.logoUrl, "", true) }
    }
}
