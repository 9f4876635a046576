/*
 * The Live TV tab's live-now part (the creator's stream while it is live, then each sport's live
 * games whose channel is in the guide), the creator banner and its web page, the Upcoming games'
 * rows with their reminders, and a notice's channel (extras chid and pid) opened on tap.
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
    /** Live-now rows over the channel list, from {serviceBase}/live/<region>/games.json and the creator watch. */
    @JvmStatic fun showLiveNow(a: MainActivity, col: LinearLayout, channels: List<JSONObject>) {
        a.scope.launch {
            val games = if (SyncStore.isGuideSports(a)) ResponseCache.fetchJson("${a.serviceBase()}/live/${a.liveRegion()}/games.json", 60_000) else null
            val banner = runCatching { MainActivity.fetchCreatorStream(a) }.getOrNull()
            if (!col.isAttachedToWindow) return@launch
            col.removeAllViews()
            if (banner != null) {
                col.addView(a.createSectionHeader("\uD83D\uDD34 NOVASTREAM — LIVE ON TWITCH"))
                col.addView(a.button(banner.name + " — " + banner.title.take(44)) { a.showBanner(banner) })
            }
            val byId = channels.associateBy { it.optString("id").removePrefix("cklive:") }
            val seen = HashSet<String>()
            val sports = games?.optJSONArray("sports") ?: return@launch
            for (i in 0 until sports.length()) {
                val sp = sports.optJSONObject(i) ?: continue
                val live = sp.optJSONArray("live") ?: continue
                val rows = ArrayList<View>()
                for (j in 0 until live.length()) {
                    val g = live.optJSONObject(j) ?: continue
                    val key = g.optString("chid").removePrefix("cklive:")
                    // Games without a channel in the guide are skipped; a game under two sports shows once.
                    val ch = byId[key] ?: continue
                    if (!seen.add(key)) continue
                    // Holding OK lists the game's feeds (LongClickHandler → showChannelMenu).
                    rows.add(a.button("${ch.optString("name")}  —  ${g.optString("t")}") { a.playChannel(ch.optString("id"), ch.optString("name"), ch.optString("logo"), g.optString("t"), true) }
                        .apply { setOnLongClickListener(LongClickHandler(1, a, g.optJSONArray("feeds") ?: org.json.JSONArray().put(g.optString("chid")), g)) })
                }
                if (rows.isEmpty()) continue
                col.addView(a.createSectionHeader("\uD83D\uDD34 ${sp.optString("emoji")} ${sp.optString("sport").uppercase()} — LIVE"))
                rows.forEach(col::addView)
            }
        }
    }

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
            .setPositiveButton("Watch") { _, _ -> a.openBanner(b) }
            .setNegativeButton("Close", null).show()
    }

    /** LiveStreamActivity with the page {serviceBase}<embedPath>. */
    @JvmStatic fun openBanner(a: MainActivity, b: BannerData) =
        a.startActivity(Intent(a, LiveStreamActivity::class.java).putExtra("url", a.serviceBase() + b.embedPath))

    /** A game of the Upcoming tab: start time and title; holding OK sets or cancels its reminder. */
    @JvmStatic fun createGameRow(a: MainActivity, game: JSONObject, live: Boolean, emoji: String): TextView {
        val key = game.optString("id", game.optString("t")); val title = game.optString("t")
        val row = a.button(MainActivity.reminderLabel(live, a, key, title, game)) {
            if (live) a.playChannel(game.optString("chid"), "", "", title, true) else a.toast("Hold OK to be reminded when $title starts")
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

    @JvmStatic fun scheduleTick(a: MainActivity) {
        val c = a.scheduleContainer ?: return
        if (c.isAttachedToWindow && a.currentScreen == "Live TV") a.scope.launch { SportsScheduleTask(a, c).invoke(this) }
    }

    /** A notice's tap (extras chid, pid): the notice's profile becomes current and its channel opens. */
    @JvmStatic fun openNotifiedChannel(a: MainActivity, intent: Intent?) {
        val chid = intent?.getStringExtra("chid")?.takeIf { it.isNotBlank() } ?: return
        if (!SyncStore.isSignedIn(a)) return
        val pid = intent.getStringExtra("pid").orEmpty()
        intent.removeExtra("chid")
        if (pid.isNotBlank() && SyncStore.loadProfiles(a).any { it.id == pid }) SyncStore.switchProfile(a, pid)
        a.playChannel(chid, chid.removePrefix("cklive:"), "", "", true)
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

    /**
     * The guide grid from the current half hour: favourites first, then the other channels, each
     * in the guide's order (favourite channels outside the region come from favChannels); each row
     * is the channel (click plays, hold OK toggles the favourite: ItemLongClickListener) and its programmes, as wide as
     * their minutes; a programme's click shows its description.
     */
    @JvmStatic fun showGuide(a: MainActivity, list: LinearLayout, all: List<JSONObject>, favs: List<String>) {
        val now = System.currentTimeMillis() - System.currentTimeMillis() % 1_800_000L; val to = now + 72 * 3_600_000L
        val fmt = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
        val desc = a.bodyText("").apply { visibility = View.GONE }
        list.addView(desc)
        val epg = HashMap<String, org.json.JSONArray>(); val picked = kotlin.jvm.internal.Ref.IntRef(); val target = kotlin.jvm.internal.Ref.ObjectRef<String>()
        val extra = a.favsData?.optJSONArray("favChannels").let { fc -> (0 until (fc?.length() ?: 0)).mapNotNull { fc!!.optJSONObject(it) } }
        val channels = all + extra.filter { c -> c.optString("id") in favs && all.none { it.optString("id") == c.optString("id") } }.distinctBy { it.optString("id") }
        val ordered = channels.filter { it.optString("id") in favs } + channels.filter { it.optString("id") !in favs }
        for ((index, json) in ordered.withIndex()) {
            val ch = buildChannel(now, to, favs.toSet(), json)
            val row = LinearLayout(a).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(a.button((if (ch.favorite) "★ " else "") + ch.name) { a.playChannel(ch.channelId, ch.name, ch.logoUrl, "", true) }.apply {
                layoutParams = LinearLayout.LayoutParams(a.dp(200), -2).apply { topMargin = a.dp(8); marginEnd = a.dp(8) }
                tag = "lvfoc:" + ch.channelId
                setOnLongClickListener(ItemLongClickListener(a, ch.channelId, this, ch.name, 2))
            })
            for (p in ch.programs.filterIsInstance<Program>()) {
                val minutes = ((minOf(p.end, to) - maxOf(p.start, now)) / 60_000L).toInt()
                row.addView(a.button("${fmt.format(java.util.Date(p.start))}  ${p.title}") {
                    picked.element = index; target.element = p.title
                    desc.text = "${fmt.format(java.util.Date(p.start))}–${fmt.format(java.util.Date(p.end))}  ${p.title}"; desc.visibility = View.VISIBLE
                    a.scope.launch { EpgLoader(a, ch, epg, index, picked, target, p.title, p, desc).invoke(this) }
                }.apply { layoutParams = LinearLayout.LayoutParams(maxOf(a.dp(110), a.dp(minutes * 4)), -2).apply { topMargin = a.dp(8); marginEnd = a.dp(4) } })
            }
            list.addView(a.wrapRow(row))
        }
    }

    /**
     * While [page] is on screen: every 60 s the live-now rows and the guide's times are redrawn,
     * every 180 s the guide is fetched again first.
     */
    @JvmStatic fun startRefresh(a: MainActivity, page: View, liveNow: LinearLayout, all: MutableList<JSONObject>, redraw: () -> Unit) {
        val tick = object : Runnable {
            var n = 0
            override fun run() {
                if (!page.isAttachedToWindow || a.currentScreen != "Live TV") return
                n++
                val self = this
                a.scope.launch {
                    val fresh = if (n % 3 == 0) a.loadLiveGuide(false)?.optJSONArray("channels") else null
                    if (fresh != null && fresh.length() > 0) { all.clear(); for (i in 0 until fresh.length()) fresh.optJSONObject(i)?.let(all::add) }
                    if (!page.isAttachedToWindow) return@launch
                    showLiveNow(a, liveNow, all)
                    if (a.currentSection != "\uD83D\uDCC5 Upcoming" && a.currentSection != "Local" && a.currentSection != "24/7") redraw()
                    a.handler.postDelayed(self, 60_000)
                }
            }
        }
        a.handler.postDelayed(tick, 60_000)
    }
}
