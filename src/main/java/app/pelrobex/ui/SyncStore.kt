/*
 * The app's local store, all in the "pelrobex" SharedPreferences: account, token, content owner,
 * service address, addons, profiles, device settings, access info, and the library of the current
 * profile (watched marks, watchlist, continue watching, history, watched titles, ratings, last
 * stream, playback positions pos:<id> = "position|duration|savedAtMillis", accent).
 * Library lists are JSON arrays of entries {id, ..., at} (titles add type, name, poster, desc;
 * ratings v; lastStream key), newest first; removals are kept as tombstones in
 * "removed" {"<list>:<id>": ms}, so a merge keeps the newer side of each entry and removals stick.
 * Switching profile parks the library in profblob:<profileId> and loads the other one.
 * buildSyncJson/importState carry the /tvapp/state document:
 *   {profile, profiles[{id,name,avatar,color,mt}], profilesRemoved{id:ms}, addons[{url,name,at}],
 *    addonsRemoved{url:ms}, watched[{id,at}], watchlist|continue|history|watchedTitles[{id,type,
 *    name,poster,desc,at}], ratings[{id,v,at}], lastStream[{id,key,at}], positions{id:"p|d|ts"},
 *    removed{..}, accentColor, accentName, accentTs, profileData{profileId:{library}}}
 * The library part belongs to "profile": it goes live when that is the current profile (or blank)
 * and into profblob:<profile> otherwise. acctstash:<email> holds an account's state at sign-out.
 */
package app.pelrobex.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object SyncStore {
    private const val PREFS = "pelrobex"
    private val LISTS = listOf("watched", "watchlist", "continue", "history", "watchedTitles", "ratings", "lastStream")
    private val CAPS = mapOf("continue" to 40, "history" to 100, "watchedTitles" to 1000)
    private const val TOMB_MS = 90L * 24 * 3600 * 1000
    private const val DEFAULT_ACCENT = "#7B5BF5" // "Royal (default)" in SettingsAction
    private val DEFAULTS = mapOf<String, Any>(
        "notifNewEps" to true, "guideSports" to true, "top10Row" to true, "hideWatched" to false,
        "autoplayNext" to true, "blurUnwatched" to false, "showTitles" to true, "seekStep" to 10,
        "subScale" to 1.0f, "subLang" to "en", "landingTab" to "Home",
    )
    private val cache = HashMap<String, Pair<String, Map<String, JSONObject>>>()

    // ---- preference and JSON helpers ----
    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private fun edit(ctx: Context, f: SharedPreferences.Editor.() -> Unit) { val e = prefs(ctx).edit(); e.f(); e.apply() }
    private fun now() = System.currentTimeMillis()
    private fun str(ctx: Context, k: String, d: String = "") = runCatching { prefs(ctx).getString(k, d) }.getOrNull() ?: d
    private fun bool(ctx: Context, k: String) = (DEFAULTS[k] as Boolean).let { d -> runCatching { prefs(ctx).getBoolean(k, d) }.getOrDefault(d) }
    private fun int(ctx: Context, k: String, d: Int) = runCatching { prefs(ctx).getInt(k, d) }.getOrDefault(d)
    private fun long(ctx: Context, k: String) = runCatching { prefs(ctx).getLong(k, 0L) }.getOrDefault(0L)
    private fun obj(ctx: Context, k: String) = runCatching { JSONObject(str(ctx, k).ifBlank { "{}" }) }.getOrElse { JSONObject() }
    private fun arr(ctx: Context, k: String) = runCatching { JSONArray(str(ctx, k).ifBlank { "[]" }) }.getOrElse { JSONArray() }
    private fun JSONObject.s(k: String): String? = if (isNull(k)) null else optString(k)
    private fun keysOf(o: JSONObject?): List<String> = o?.keys()?.asSequence()?.toList() ?: emptyList()

    /** Entries of an array by idKey, first one wins; bare strings count as {idKey: string}. */
    private fun toEntries(a: JSONArray?, idKey: String = "id"): LinkedHashMap<String, JSONObject> {
        val out = LinkedHashMap<String, JSONObject>()
        for (i in 0 until (a?.length() ?: 0)) {
            val o = a!!.optJSONObject(i) ?: a.optString(i).takeIf { it.isNotBlank() }?.let { JSONObject().put(idKey, it) } ?: continue
            val id = o.optString(idKey)
            if (id.isNotBlank() && id !in out) out[id] = o
        }
        return out
    }

    /** Per id the side with the larger tsKey wins (local on ties); entries at or before their tombstone go. */
    private fun mergeEntries(local: JSONArray?, remote: JSONArray?, idKey: String, tsKey: String, removedAt: (String) -> Long): List<JSONObject> {
        val out = toEntries(local, idKey)
        for ((id, r) in toEntries(remote, idKey)) if (out[id].let { it == null || r.optLong(tsKey) > it.optLong(tsKey) }) out[id] = r
        return out.filter { (id, o) -> removedAt(id).let { it == 0L || it < o.optLong(tsKey) } }.values.toList()
    }

    private fun maxMerge(a: JSONObject?, b: JSONObject?): JSONObject {
        val out = JSONObject()
        for (o in listOf(a, b)) for (k in keysOf(o)) out.put(k, maxOf(out.optLong(k), o!!.optLong(k)))
        return out
    }

    /** Cached parse of one library list; callers copy before changing it. */
    private fun entries(ctx: Context, kind: String): Map<String, JSONObject> = synchronized(this) {
        val raw = str(ctx, kind)
        cache[kind]?.let { if (it.first == raw) return it.second }
        toEntries(runCatching { JSONArray(raw.ifBlank { "[]" }) }.getOrNull()).also { cache[kind] = raw to it }
    }

    private fun sortCap(kind: String, list: Collection<JSONObject>) =
        list.sortedByDescending { it.optLong("at") }.take(CAPS[kind] ?: Int.MAX_VALUE)

    /** Adds (stamped now, tombstone cleared) or removes (tombstone now) one entry of a library list. */
    private fun setEntry(ctx: Context, kind: String, id: String, entry: JSONObject?): Unit = synchronized(this) {
        val m = LinkedHashMap(entries(ctx, kind))
        val rm = obj(ctx, "removed")
        if (entry == null) {
            if (m.remove(id) == null) return
            rm.put("$kind:$id", now())
        } else {
            m.remove(id); m[id] = entry.put("id", id).put("at", now()); rm.remove("$kind:$id")
        }
        edit(ctx) { putString(kind, JSONArray(sortCap(kind, m.values)).toString()); putString("removed", rm.toString()) }
        onChange?.invoke("$kind:$id")
    }

    /** Told "list:id" after each change of a library list (MainActivity queues the save to the service). */
    @JvmField @Volatile var onChange: ((String) -> Unit)? = null

    private fun titleJson(t: Title, old: JSONObject? = null) = JSONObject().put("type", t.mediaType).put("name", t.title)
        .put("poster", t.poster ?: old?.s("poster")).put("desc", t.description ?: old?.s("desc"))
    private fun toTitle(o: JSONObject) = Title(o.optString("id"), o.optString("type", "movie"), o.optString("name"), o.s("poster"), o.s("desc"))
    private fun titles(ctx: Context, kind: String): List<Title> = entries(ctx, kind).values.map(::toTitle)

    // ---- account and session ----
    @JvmStatic fun getAccount(ctx: Context) = str(ctx, "account")
    @JvmStatic fun setAccount(ctx: Context, email: String) = edit(ctx) { putString("account", email.trim()) }
    @JvmStatic fun getAccountEmail(ctx: Context) = getAccount(ctx)
    @JvmStatic fun setAccountEmail(ctx: Context, email: String) = setAccount(ctx, email)
    @JvmStatic fun email(ctx: Context) = getAccount(ctx)
    @JvmStatic fun hasAccount(ctx: Context) = getAccount(ctx).isNotBlank()
    /** Signed in with an account, or entered as a guest. */
    @JvmStatic fun isSignedIn(ctx: Context) = hasAccount(ctx) || isGuest(ctx)
    @JvmStatic fun isGuest(ctx: Context) = runCatching { prefs(ctx).getBoolean("guest", false) }.getOrDefault(false)
    @JvmStatic fun getToken(ctx: Context) = str(ctx, "token")
    @JvmStatic fun setToken(ctx: Context, token: String) = edit(ctx) { putString("token", token) }
    @JvmStatic fun getAuthToken(ctx: Context) = getToken(ctx)
    @JvmStatic fun setAuthToken(ctx: Context, token: String) = setToken(ctx, token)
    @JvmStatic fun token(ctx: Context) = getToken(ctx)
    /** The e-mail whose library and profiles are stored here. */
    @JvmStatic fun getContentOwner(ctx: Context) = str(ctx, "contentOwner")
    @JvmStatic fun setContentOwner(ctx: Context, email: String) = edit(ctx) { putString("contentOwner", email.trim()) }
    @JvmStatic fun setSyncEmail(ctx: Context, email: String) = setContentOwner(ctx, email)
    @JvmStatic fun setProfileEmail(ctx: Context, email: String) = setContentOwner(ctx, email)

    /** The app's own service; blank means each caller's default. serverUrl falls back to it. */
    @JvmStatic fun getServiceBase(ctx: Context) = str(ctx, "serviceBase").trim().trimEnd('/')
    @JvmStatic fun setServiceBase(ctx: Context, url: String) = edit(ctx) { putString("serviceBase", url.trim()) }
    @JvmStatic fun getServerUrl(ctx: Context) = str(ctx, "serverUrl").trim().trimEnd('/').ifBlank { getServiceBase(ctx) }
    @JvmStatic fun setServerUrl(ctx: Context, url: String) = edit(ctx) { putString("serverUrl", url.trim()) }
    @JvmStatic fun serverUrl(ctx: Context) = getServerUrl(ctx)

    @JvmStatic fun saveAccessInfo(ctx: Context, daysLeft: Int, expires: String?) =
        edit(ctx) { putInt("accessDaysLeft", daysLeft); putString("accessExpires", expires ?: "") }
    @JvmStatic fun getAccessDaysLeft(ctx: Context) = int(ctx, "accessDaysLeft", -1)
    @JvmStatic fun getAccessExpiry(ctx: Context) = str(ctx, "accessExpires")

    // ---- addons ----
    @JvmStatic fun loadAddons(ctx: Context): List<Addon> = toEntries(arr(ctx, "addons"), "url").values.map { Addon(it.optString("url"), it.optString("name")) }
    @JvmStatic fun getAddons(ctx: Context) = loadAddons(ctx)
    @JvmStatic fun saveAddons(ctx: Context, addons: List<Addon>) = edit(ctx) {
        putString("addons", JSONArray(addons.map { JSONObject().put("url", it.url).put("name", it.name ?: "").put("at", now()) }).toString())
    }
    @JvmStatic fun addAddon(ctx: Context, addon: Addon): Unit = synchronized(this) {
        val m = toEntries(arr(ctx, "addons"), "url")
        m[addon.url] = JSONObject().put("url", addon.url).put("name", addon.name ?: "").put("at", now())
        val rm = obj(ctx, "addonsRemoved").apply { remove(addon.url) }
        edit(ctx) { putString("addons", JSONArray(m.values).toString()); putString("addonsRemoved", rm.toString()) }
    }
    @JvmStatic fun removeAddon(ctx: Context, url: String): Unit = synchronized(this) {
        val m = toEntries(arr(ctx, "addons"), "url").apply { remove(url) }
        val rm = obj(ctx, "addonsRemoved").put(url, now())
        edit(ctx) { putString("addons", JSONArray(m.values).toString()); putString("addonsRemoved", rm.toString()) }
    }

    // ---- profiles ----
    @JvmStatic fun loadProfiles(ctx: Context): ArrayList<Profile> = toEntries(arr(ctx, "profiles")).values.mapTo(ArrayList()) {
        Profile(it.optString("id"), it.optString("name"), it.optString("avatar"), it.optString("color"), it.optLong("mt"))
    }
    @JvmStatic fun saveProfiles(ctx: Context, profiles: List<Profile>) = edit(ctx) {
        putString("profiles", JSONArray(profiles.map { JSONObject().put("id", it.id).put("name", it.name).put("avatar", it.avatar).put("color", it.color).put("mt", it.mt) }).toString())
    }
    /** {profileId: deletedAtMillis}. */
    @JvmStatic fun loadProfilesRemoved(ctx: Context) = obj(ctx, "profilesRemoved")
    @JvmStatic fun getCurProfile(ctx: Context) = str(ctx, "curProfile")
    @JvmStatic fun getActiveProfile(ctx: Context): Profile? = getCurProfile(ctx).let { cur -> loadProfiles(ctx).firstOrNull { it.id == cur } }

    /** Parks the current library in profblob:<current>, then loads profblob:<id> as the live one. */
    @JvmStatic fun switchProfile(ctx: Context, id: String): Unit = synchronized(this) {
        val cur = getCurProfile(ctx)
        if (cur == id) return
        if (cur.isNotBlank()) {
            edit(ctx) { putString("profblob:$cur", libraryJson(ctx).toString()) }
            clearProfileData(ctx)
        }
        edit(ctx) { putString("curProfile", id) }
        mergeRemoteState(ctx, obj(ctx, "profblob:$id"))
    }

    // ---- library: watched, watchlist, continue watching, history, ratings, positions ----
    @JvmStatic fun isWatched(ctx: Context, id: String) = entries(ctx, "watched").containsKey(id)
    @JvmStatic fun setWatchedLocal(ctx: Context, id: String, watched: Boolean) = setEntry(ctx, "watched", id, if (watched) JSONObject() else null)
    @JvmStatic fun toggleWatched(ctx: Context, id: String): Boolean = (!isWatched(ctx, id)).also { setWatchedLocal(ctx, id, it) }
    /** Toggles a whole title's watched mark and its place in the watched-titles list; returns the new mark. */
    @JvmStatic fun updateWatchedTitles(ctx: Context, title: Title): Boolean = synchronized(this) {
        val on = !isWatched(ctx, title.titleId)
        setWatchedLocal(ctx, title.titleId, on)
        setEntry(ctx, "watchedTitles", title.titleId, if (on) titleJson(title) else null)
        on
    }
    /** The details page's "Mark as watched" button for a movie. */
    @JvmStatic fun saveTitle(ctx: Context, title: Title) = updateWatchedTitles(ctx, title)
    @JvmStatic fun loadWatchedTitles(ctx: Context) = titles(ctx, "watchedTitles")

    @JvmStatic fun isInWatchlist(ctx: Context, id: String) = entries(ctx, "watchlist").containsKey(id)
    /** Returns true when the title was added, false when removed. */
    @JvmStatic fun toggleWatchlist(ctx: Context, title: Title): Boolean = synchronized(this) {
        val add = !isInWatchlist(ctx, title.titleId)
        setEntry(ctx, "watchlist", title.titleId, if (add) titleJson(title) else null)
        add
    }
    @JvmStatic fun loadWatchlist(ctx: Context) = titles(ctx, "watchlist")
    @JvmStatic fun watchlist(ctx: Context) = loadWatchlist(ctx)

    /** Moves the title to the front of Continue Watching and of the play history. */
    @JvmStatic fun addToContinue(ctx: Context, title: Title): Unit = synchronized(this) {
        setEntry(ctx, "continue", title.titleId, titleJson(title, entries(ctx, "continue")[title.titleId]))
        setEntry(ctx, "history", title.titleId, titleJson(title, entries(ctx, "history")[title.titleId]))
    }
    @JvmStatic fun removeContinue(ctx: Context, id: String) = setEntry(ctx, "continue", id, null)
    @JvmStatic fun loadContinueWatching(ctx: Context) = titles(ctx, "continue")
    @JvmStatic fun continueWatching(ctx: Context) = loadContinueWatching(ctx)
    @JvmStatic fun history(ctx: Context) = titles(ctx, "history")
    /** Titles rated thumbs-up, found in the profile's title lists. */
    @JvmStatic fun favorites(ctx: Context): List<Title> {
        val liked = entries(ctx, "ratings").filterValues { it.optInt("v") > 0 }.keys
        return (history(ctx) + loadWatchlist(ctx) + loadContinueWatching(ctx) + loadWatchedTitles(ctx)).filter { it.titleId in liked }.distinctBy { it.titleId }
    }

    /** 1 liked, -1 disliked, 0 none. */
    @JvmStatic fun getRating(ctx: Context, id: String) = entries(ctx, "ratings")[id]?.optInt("v") ?: 0
    @JvmStatic fun setRating(ctx: Context, value: Int, id: String) = setEntry(ctx, "ratings", id, if (value == 0) null else JSONObject().put("v", value))

    /** The episode key (imdb:season:episode, or the title id) last played for a title. */
    @JvmStatic fun setLastStream(ctx: Context, titleId: String, key: String?) = setEntry(ctx, "lastStream", titleId, key?.let { JSONObject().put("key", it) })
    @JvmStatic fun getLastStream(ctx: Context, titleId: String): String? = entries(ctx, "lastStream")[titleId]?.s("key")

    /** pos:<id> = "position|duration|savedAtMillis" as StreamUtilsKt.savePosition writes it. */
    @JvmStatic fun getPosition(ctx: Context, id: String): Pair<Long, Long>? {
        val p = str(ctx, "pos:$id").split('|')
        val pos = p.getOrNull(0)?.toLongOrNull() ?: return null
        return pos to (p.getOrNull(1)?.toLongOrNull() ?: 0L)
    }
    @JvmStatic fun clearPosition(ctx: Context, id: String): Unit = synchronized(this) {
        val rm = obj(ctx, "removed").put("pos:$id", now())
        edit(ctx) { remove("pos:$id"); putString("removed", rm.toString()) }
    }
    /** Drops the positions of the title and all its episodes, and its last stream. */
    @JvmStatic fun removeTitleProgress(ctx: Context, titleId: String): Unit = synchronized(this) {
        prefs(ctx).all.keys.filter { it == "pos:$titleId" || it.startsWith("pos:$titleId:") }.forEach { clearPosition(ctx, it.removePrefix("pos:")) }
        setLastStream(ctx, titleId, null)
    }
    /** Percent played of a title (its last played episode for series), null when nothing is stored. */
    @JvmStatic fun getWatchProgressPercent(ctx: Context, titleId: String): Int? {
        val (pos, dur) = getLastStream(ctx, titleId)?.let { getPosition(ctx, it) } ?: getPosition(ctx, titleId) ?: return null
        return if (dur > 0) (pos * 100 / dur).toInt().coerceIn(0, 100) else null
    }

    // ---- settings ----
    @JvmStatic fun getAccentColor(ctx: Context): Int = runCatching { Color.parseColor(str(ctx, "accentColor").ifBlank { DEFAULT_ACCENT }) }.getOrDefault(Color.parseColor(DEFAULT_ACCENT))
    @JvmStatic fun accentColor(ctx: Context) = getAccentColor(ctx)
    /** Background of a player list row: accent-tinted rounded chip when focused, pressed or selected. */
    @JvmStatic fun buildAccentChip(ctx: Context): Drawable {
        val d = ctx.resources.displayMetrics.density
        val accent = getAccentColor(ctx)
        fun chip(fill: Int, stroke: Int?) = GradientDrawable().apply {
            cornerRadius = 10 * d; setColor(fill); stroke?.let { setStroke((2 * d).toInt(), it) }
        }
        val on = chip((accent and 0x00FFFFFF) or 0x66000000, accent)
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), on)
            addState(intArrayOf(android.R.attr.state_pressed), on)
            addState(intArrayOf(android.R.attr.state_selected), chip((accent and 0x00FFFFFF) or 0x33000000, null))
            addState(IntArray(0), chip(0x14FFFFFF, null))
        }
    }
    @JvmStatic fun getLandingTab(ctx: Context) = str(ctx, "landingTab", "Home").ifBlank { "Home" }
    @JvmStatic fun isGuideSports(ctx: Context) = bool(ctx, "guideSports")
    @JvmStatic fun isTop10Row(ctx: Context) = bool(ctx, "top10Row")
    @JvmStatic fun isHideWatched(ctx: Context) = bool(ctx, "hideWatched")
    @JvmStatic fun hideWatched(ctx: Context) = isHideWatched(ctx)
    @JvmStatic fun isNotifyNewEpisodes(ctx: Context) = bool(ctx, "notifNewEps")
    @JvmStatic fun isAutoplayNext(ctx: Context) = bool(ctx, "autoplayNext")
    @JvmStatic fun setAutoplayNext(ctx: Context, on: Boolean) = edit(ctx) { putBoolean("autoplayNext", on) }
    @JvmStatic fun isBlurUnwatched(ctx: Context) = bool(ctx, "blurUnwatched")
    @JvmStatic fun setBlurUnwatched(ctx: Context, on: Boolean) = edit(ctx) { putBoolean("blurUnwatched", on) }
    @JvmStatic fun isShowTitles(ctx: Context) = bool(ctx, "showTitles")
    @JvmStatic fun setShowTitles(ctx: Context, on: Boolean) = edit(ctx) { putBoolean("showTitles", on) }
    /** Seconds per seek press: 5, 10, 15 or 30. */
    @JvmStatic fun getSeekStep(ctx: Context) = int(ctx, "seekStep", 10)
    @JvmStatic fun setSeekStep(ctx: Context, seconds: Int) = edit(ctx) { putInt("seekStep", seconds) }
    /** "en" or "off". */
    @JvmStatic fun getSubLang(ctx: Context) = str(ctx, "subLang", "en")
    @JvmStatic fun setSubLang(ctx: Context, lang: String) = edit(ctx) { putString("subLang", lang) }
    /** Multiplier of Media3's default subtitle size. */
    @JvmStatic fun getSubScale(ctx: Context) = runCatching { prefs(ctx).getFloat("subScale", 1.0f) }.getOrDefault(1.0f)
    @JvmStatic fun setSubScale(ctx: Context, scale: Float) = edit(ctx) { putFloat("subScale", scale) }
    /** Writes every setting that has no stored value yet with its default. */
    @JvmStatic fun ensureDefaults(ctx: Context) {
        val p = prefs(ctx)
        val missing = DEFAULTS.filterKeys { !p.contains(it) }
        if (missing.isNotEmpty()) edit(ctx) {
            for ((k, v) in missing) when (v) {
                is Boolean -> putBoolean(k, v); is Int -> putInt(k, v); is Float -> putFloat(k, v); else -> putString(k, v.toString())
            }
        }
    }

    // ---- clearing ----
    /** Empties the current profile's library (lists, tombstones, positions, accent). */
    @JvmStatic fun clearProfileData(ctx: Context) = writeLibrary(ctx, JSONObject())
    /** Everything tied to the signed-in user except addons, token and credentials. */
    @JvmStatic fun clearUserData(ctx: Context): Unit = synchronized(this) {
        clearProfileData(ctx)
        val gone = prefs(ctx).all.keys.filter { it.startsWith("profblob:") } +
            listOf("profiles", "profilesRemoved", "curProfile", "contentOwner", "guest", "accessDaysLeft", "accessExpires")
        edit(ctx) { gone.forEach { remove(it) } }
    }
    /** Another account signs in: the previous one is stashed, then its user data, addons and credentials go. */
    @JvmStatic fun clearAccountData(ctx: Context): Unit = synchronized(this) {
        stashAccount(ctx)
        clearUserData(ctx)
        edit(ctx) { listOf("addons", "addonsRemoved", "token", "localPass", "localName").forEach { remove(it) } }
    }

    // ---- sync documents ----
    private fun libraryJson(ctx: Context): JSONObject {
        val o = JSONObject().put("profile", getCurProfile(ctx)).put("removed", obj(ctx, "removed"))
        for (k in LISTS) o.put(k, arr(ctx, k))
        val pos = JSONObject()
        for ((k, v) in prefs(ctx).all) if (k.startsWith("pos:") && v is String) pos.put(k.removePrefix("pos:"), v)
        o.put("positions", pos)
        if (prefs(ctx).contains("accentColor"))
            o.put("accentColor", str(ctx, "accentColor")).put("accentName", str(ctx, "accentName")).put("accentTs", long(ctx, "accentTs"))
        return o
    }

    private fun mergeLibrary(local: JSONObject, remote: JSONObject): JSONObject {
        val rm = maxMerge(local.optJSONObject("removed"), remote.optJSONObject("removed"))
        val out = JSONObject().put("removed", rm)
        for (k in LISTS) out.put(k, JSONArray(sortCap(k, mergeEntries(local.optJSONArray(k), remote.optJSONArray(k), "id", "at") { rm.optLong("$k:$it") })))
        // A position is kept from the side saved last, unless it was cleared after that.
        val pos = JSONObject()
        for (src in listOf(local.optJSONObject("positions"), remote.optJSONObject("positions"))) {
            if (src == null) continue
            // MultiActionLambda 2: true when the position was cleared (its tombstone) after it was saved.
            val cleared = MultiActionLambda(rm, src)
            for (id in keysOf(src)) {
                val v = src.optString(id)
                if ((!pos.has(id) || parseTimestamp(v) > parseTimestamp(pos.optString(id))) && cleared.invoke(id) != true) pos.put(id, v)
            }
        }
        out.put("positions", pos)
        listOf(local, remote).filter { it.has("accentColor") }.maxByOrNull { it.optLong("accentTs") }?.let {
            out.put("accentColor", it.optString("accentColor")).put("accentName", it.optString("accentName")).put("accentTs", it.optLong("accentTs"))
        }
        return out
    }

    private fun writeLibrary(ctx: Context, lib: JSONObject): Unit = synchronized(this) {
        val p = prefs(ctx)
        val e = p.edit()
        for (k in LISTS) lib.optJSONArray(k).let { if (it == null || it.length() == 0) e.remove(k) else e.putString(k, it.toString()) }
        val rm = JSONObject()
        lib.optJSONObject("removed")?.let { r -> keysOf(r).filter { now() - r.optLong(it) < TOMB_MS }.forEach { rm.put(it, r.optLong(it)) } }
        if (rm.length() == 0) e.remove("removed") else e.putString("removed", rm.toString())
        p.all.keys.filter { it.startsWith("pos:") }.forEach { e.remove(it) }
        lib.optJSONObject("positions")?.let { ps -> keysOf(ps).forEach { e.putString("pos:$it", ps.optString(it)) } }
        if (lib.has("accentColor")) e.putString("accentColor", lib.optString("accentColor")).putString("accentName", lib.optString("accentName")).putLong("accentTs", lib.optLong("accentTs"))
        else e.remove("accentColor").remove("accentName").remove("accentTs")
        e.apply()
    }

    private fun mergeBlob(ctx: Context, profileId: String, blob: JSONObject) = edit(ctx) {
        putString("profblob:$profileId", mergeLibrary(obj(ctx, "profblob:$profileId"), blob).put("profile", profileId).toString())
    }

    /** Merges a library document (e.g. a profblob) into the current profile's live data. */
    @JvmStatic fun mergeRemoteState(ctx: Context, state: JSONObject): Unit = synchronized(this) {
        writeLibrary(ctx, mergeLibrary(libraryJson(ctx), state))
    }

    /** The whole local state: account-wide profiles and addons plus the current profile's library. */
    @JvmStatic fun buildSyncJson(ctx: Context): JSONObject = synchronized(this) {
        libraryJson(ctx).put("profiles", arr(ctx, "profiles")).put("profilesRemoved", loadProfilesRemoved(ctx))
            .put("addons", arr(ctx, "addons")).put("addonsRemoved", obj(ctx, "addonsRemoved"))
    }

    /** Merges a /tvapp/state document (or a buildSyncJson result) into the local store. */
    @JvmStatic fun importState(ctx: Context, state: JSONObject): Unit = synchronized(this) {
        if (state.has("profiles") || state.has("profilesRemoved")) {
            val rm = maxMerge(loadProfilesRemoved(ctx), state.optJSONObject("profilesRemoved"))
            val list = mergeEntries(arr(ctx, "profiles"), state.optJSONArray("profiles"), "id", "mt") { rm.optLong(it) }
            val kept = list.map { it.optString("id") }.toSet()
            edit(ctx) {
                putString("profilesRemoved", rm.toString()); putString("profiles", JSONArray(list).toString())
                keysOf(rm).filter { it !in kept }.forEach { remove("profblob:$it") }
            }
        }
        if (state.has("addons") || state.has("addonsRemoved")) {
            val rm = maxMerge(obj(ctx, "addonsRemoved"), state.optJSONObject("addonsRemoved"))
            val list = mergeEntries(arr(ctx, "addons"), state.optJSONArray("addons"), "url", "at") { rm.optLong(it) }
            edit(ctx) { putString("addonsRemoved", rm.toString()); putString("addons", JSONArray(list).toString()) }
        }
        val cur = getCurProfile(ctx)
        val removed = loadProfilesRemoved(ctx)
        fun take(owner: String, lib: JSONObject) {
            if (owner.isBlank() || owner == cur) mergeRemoteState(ctx, lib) else if (!removed.has(owner)) mergeBlob(ctx, owner, lib)
        }
        if (LISTS.any(state::has) || state.has("positions") || state.has("accentColor")) take(state.optString("profile"), state)
        state.optJSONObject("profileData")?.let { d -> keysOf(d).forEach { pid -> d.optJSONObject(pid)?.let { take(pid, it) } } }
    }

    /** Keeps the signed-in account's state under acctstash:<email> so a later sign-in gets it back. */
    @JvmStatic fun stashAccount(ctx: Context): Unit = synchronized(this) {
        val email = getAccount(ctx).trim().lowercase()
        if (email.isBlank()) return
        val data = JSONObject()
        for ((k, v) in prefs(ctx).all) if (k.startsWith("profblob:") && v is String) runCatching { data.put(k.removePrefix("profblob:"), JSONObject(v)) }
        edit(ctx) { putString("acctstash:$email", buildSyncJson(ctx).put("curProfile", getCurProfile(ctx)).put("profileData", data).toString()) }
    }

    /** Brings back what stashAccount kept for this e-mail, then drops the stash. */
    @JvmStatic fun restoreAccount(ctx: Context, email: String): Unit = synchronized(this) {
        val key = "acctstash:" + email.trim().lowercase()
        val stash = runCatching { JSONObject(str(ctx, key)) }.getOrNull() ?: return
        if (getCurProfile(ctx).isBlank()) edit(ctx) { putString("curProfile", stash.optString("curProfile")) }
        importState(ctx, stash)
        edit(ctx) { remove(key) }
    }

    /**
     * Milliseconds of a sync timestamp: the savedAt of "position|duration|savedAt", a number (seconds
     * below 1e11 are scaled up) or an ISO-8601 date/time; 0 when none.
     */
    @JvmStatic fun parseTimestamp(value: String?): Long {
        val s = value?.trim().orEmpty()
        if (s.isEmpty()) return 0L
        val t = if ('|' in s) s.split('|').getOrNull(2)?.trim() ?: return 0L else s
        t.toLongOrNull()?.let { return if (it in 1 until 100_000_000_000L) it * 1000 else it }
        t.toDoubleOrNull()?.let { return (if (it < 1e11) it * 1000 else it).toLong() }
        val iso = t.replace(Regex("Z$"), "+0000").replace(Regex("([+-]\\d\\d):(\\d\\d)$"), "$1$2")
        for (f in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"))
            runCatching { return SimpleDateFormat(f, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(iso)!!.time }
        return 0L
    }
}
