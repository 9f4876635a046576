/*
 * Refreshes the guide's live section: fetches the games feed and the creator stream, abandons the
 * work if the guide view was replaced meanwhile, then builds a row list with an optional creator
 * block followed by per-sport blocks. Rows are fingerprinted, and the list is stored and submitted
 * only when the fingerprint differs from the last one.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

// Loads the live games feed and the creator stream, then rebuilds the guide rows when they changed.
internal suspend fun liveGamesRefreshCoroutine(activity: MainActivity, listView: TimelineView, liveData: Ref.ObjectRef<BannerData?>, jsonItems: JSONArray, feedMap: HashMap<String, Any?>, signatureHolder: Ref.ObjectRef<String?>, timeFrom: Long, timeTo: Long, seenIds: HashSet<String>, previousRows: ArrayList<Any?>, pinnedRows: ArrayList<Any?>) {
    val liveJson = ResponseCache.fetchJson("${activity.serviceBase()}/live/${activity.liveRegion()}/games.json", 60_000)
    // Any failure yields null, which simply omits the creator rows.
    val liveChannel = runCatching { MainActivity.fetchCreatorStream(activity) }.getOrNull()
    // Checked after both suspending fetches so that a stale refresh leaves activity state
    // untouched.
    if (activity.guideView != listView || !listView.isAttachedToWindow) return
    liveData.element = liveChannel
    // Channel items by id.
    val pastersByChid = HashMap<String, JSONObject>()
    // A later item with the same id replaces an earlier one.
    for (i in 0 until jsonItems.length()) { val chunked = jsonItems.optJSONObject(i); if (chunked != null) pastersByChid[chunked.optString("id").removePrefix("cklive:")] = chunked }
    val now = ArrayList<Any?>()
    // The creator's stream heads the list while it is live.
    if (liveChannel != null) { now.add(GuideRow("\uD83D\uDD34 NOVASTREAM — LIVE ON TWITCH", null))
        val name = liveChannel.title; val displayName = liveChannel.name + " — " + name.take(44)
        val viewName = if (name.isBlank()) "Live on Twitch" else name
        // Spans from ten minutes ago (60 * 60_000 / 6 = 600_000 ms) to three hours ahead.
        val feedProgram = Program(System.currentTimeMillis() - 60 * 60_000 / 6, System.currentTimeMillis() + 3 * 60 * 60_000, viewName); val cards = listOf(feedProgram)
        val creator = Channel("ckcreator", displayName, liveChannel.imageUrl, null, false, cards); now.add(GuideRow(null, creator)) }
    val seenGames = HashSet<String>()
    // Sports rows only when the setting allows them.
    val sports = if (SyncStore.isGuideSports(activity)) liveJson?.optJSONArray("sports") else null
    // Cleared even when sports are off, so stale feed lists do not survive.
    feedMap.clear()
    if (sports != null) for (i in 0 until sports.length()) { val comparator = sports.optJSONObject(i); if (comparator != null) { val itemArray = comparator.optJSONArray("live") ?: continue
        val text3 = ArrayList<Any?>()
        for (j in 0 until itemArray.length()) { val o = itemArray.optJSONObject(j) ?: continue
            val magid = o.optString("chid").removePrefix("cklive:")
            val poster = pastersByChid[magid] ?: continue
            // Games without a matching channel item are skipped, and a game listed under two
            // sports appears only under the first.
            if (!seenGames.add(magid)) continue
            // Games with more than one feed keep their feed list.
            val feds = o.optJSONArray("feeds")?.let { if (it.length() > 1) it else null }
            if (feds != null) feedMap[magid] = Pair(feds, o.optString("t"))
            // A sport header is added only when at least one of its games produced a row.
            val gameChannel = MainActivity.buildChannel(timeFrom, timeTo, seenIds, poster); text3.add(GuideRow(null, gameChannel)) }; if (text3.isNotEmpty()) { val header = "\uD83D\uDD34 ${comparator.optString("emoji")} ${comparator.optString("sport").uppercase()} — LIVE"; now.add(GuideRow(header, null)); now.addAll(text3) } } }
    // Fingerprint of the rows; an unchanged list is not redrawn.
    val nowFingerprint = now.joinToString("|") { row -> row.toString() }
    if (nowFingerprint == signatureHolder.element) return
    // Signature and guideRows are set before submit, and a submit failure is swallowed, so the
    // same rows are not retried until they change.
    signatureHolder.element = nowFingerprint
    activity.guideRows = now
    runCatching { listView.submit(GuideModel(MainActivity.mergeRows(previousRows, pinnedRows, now)), false) }
}

/** The coroutine block that Java callers hand to launch: `new LiveGamesRefreshCoroutine(..., null)`. */
class LiveGamesRefreshCoroutine(
    private val activity: MainActivity, private val listView: TimelineView, private val liveData: Ref.ObjectRef<BannerData?>, private val jsonItems: JSONArray,
    private val feedMap: HashMap<String, Any?>, private val signatureHolder: Ref.ObjectRef<String?>, private val timeFrom: Long, private val timeTo: Long,
    private val seenIds: HashSet<String>, private val previousRows: ArrayList<Any?>, private val pinnedRows: ArrayList<Any?>, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = liveGamesRefreshCoroutine(activity, listView, liveData, jsonItems, feedMap, signatureHolder, timeFrom, timeTo, seenIds, previousRows, pinnedRows)
}
