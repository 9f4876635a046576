/*
 * Builds a "live now" section for the player's channel panel from cached games JSON. Live games
 * are matched to channels in the summary, grouped under one header row per sport, and placed in
 * front of the existing channel rows. Games with several feeds are recorded for the feed callback.
 */
package app.pelrobex.ui

import android.view.View
import app.pelrobex.PlayerActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

internal class LiveGamesLoader(private val activity: PlayerActivity, private val channelList: GameFeedView, private val summary: JSONArray, private val ckChannels: ArrayList<Any?>, private val wStart: Long, private val wEnd: Long, private val seenCh: HashSet<String>) {
    suspend fun invoke() {
        if (!SyncStore.isGuideSports(activity)) return
        // The cached games response is reused for up to 60000 ms.
        val json = ResponseCache.load("${activity.baseUrl}/games.json", 60000L) ?: return
        // Only apply if this list is still the one shown
        if (activity.activeChannelList !== channelList || activity.channelPanel?.visibility != View.VISIBLE) return
        // Channels in the summary are indexed by id so games can be matched to them.
        val chMap = HashMap<String, JSONObject>(); for (i in 0 until summary.length()) summary.optJSONObject(i)?.let { chMap[it.optString("id").removePrefix("cklive:")] = it }
        val gameRows = ArrayList<Any?>(); val gameKeys = HashSet<String>(); val livePairs = HashMap<String, Pair<JSONArray, String>>()
        val sports = json.optJSONArray("sports") ?: return
        for (s in 0 until sports.length()) {
            val sp = sports.optJSONObject(s) ?: continue
            val live = sp.optJSONArray("live") ?: continue
            val rows = ArrayList<Any?>()
            for (g in 0 until live.length()) {
                val game = live.optJSONObject(g) ?: continue
                // A game's chid has its "cklive:" prefix removed before matching, and games whose
                // channel is not in the summary are skipped.
                val base = game.optString("chid").removePrefix("cklive:"); val channel = chMap[base] ?: continue
                // A channel appears only once, even if it is live in several sports.
                if (!gameKeys.add(base)) continue
                // Only games with more than one feed are recorded, together with the game's "t"
                // text.
                game.optJSONArray("feeds")?.let { if (it.length() > 1) livePairs[base] = Pair(it, game.optString("t")) }
                rows.add(ChannelEntry2(null, PlayerActivity.channelFrom(wStart, wEnd, seenCh, channel)))
            }
            // A sport with no matched games adds no header.
            if (rows.isNotEmpty()) { gameRows.add(ChannelEntry2("🔴 ${sp.optString("emoji")} ${sp.optString("sport").uppercase(Locale.ROOT)} — LIVE", null)); gameRows.addAll(rows) }
        }
        if (gameRows.isEmpty()) return
        channelList.setOnGameFeeds(GameFeedsCallback(livePairs, activity, 7))
        // The live rows come before ckChannels, and any failure while setting the adapter is
        // ignored.
        runCatching { channelList.setChannels(GameListAdapter(ArrayList(gameRows + ckChannels)), false) }
    }
}
