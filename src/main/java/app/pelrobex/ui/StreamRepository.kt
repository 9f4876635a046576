/*
 * Fetches and shapes addon data for the app: it rewrites the URL-encoded JSON blob in each addon
 * URL's last path segment to carry the user name and device details, then builds catalog, manifest
 * and stream requests from those URLs. The catalog methods walk the addon list in order and stop
 * at the first addon that yields titles, reusing manifests from a shared in-memory cache keyed by
 * addon URL. checkAccess combines a remote allow list with the service's access endpoint, using
 * the stored service base and token. Stream fetching turns every addon's response into Stream
 * records, keeping server placeholders for expired or blocked access alongside playable entries.
 */
package app.pelrobex.ui

import android.content.Context
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest

/** Result of the access check. */
data class Access(
    val allowed: Boolean = true,
    val addon: String? = null,
    val expires: String = "",
    val daysLeft: Int = -1,
    /** /access flash: its id and message text. */
    val flashId: String = "",
    val flashMsg: String = ""
)

/** The assigned addon and the expiry under the names the startup and sign-in code read. */
val Access.assignedAddon: String? get() = addon
val Access.addonUrl: String? get() = addon
val Access.expiry: String get() = expires

/** One Stremio stream from a user's install. "Expired" and "blocked" entries
 *  are placeholders sent by the server instead of a playable stream. */
// The class is Stream.java (subtitlesJson is its subsJson, priority its notice); this factory
// gives Kotlin callers the parameter names, which a Java constructor cannot take as named arguments.
fun Stream(
    name: String,
    title: String,
    url: String,
    subtitlesJson: String,
    priority: Boolean,
    expired: Boolean,
    blocked: Boolean
): Stream = Stream(name, title, url, subtitlesJson, priority, expired, blocked, 0)

// Named-argument forms of the Java Title and Addon constructors for this file; the trailing vararg
// keeps a plain positional call on the constructor itself.
private fun Title(titleId: String, type: String, title: String, poster: String?, summary: String?, vararg none: Unit): Title = Title(titleId, type, title, poster, summary)
private fun Addon(url: String, name: String, vararg none: Unit): Addon = Addon(url, name)

object StreamRepository {

    /** Reads the subKey from the trailing JSON blob of the first configured addon's URL. */
    fun getSubKey(context: Context): String {
        // Only the first addon is consulted, and an empty addon list yields an empty key rather
        // than null.
        val addon = SyncStore.getAddons(context).firstOrNull() ?: return ""
        return try {
            // With the whole URL as the fallback, a URL without a slash is decoded in full; any
            // decode or parse failure lands in the catch, and optString gives "" when the blob has
            // no subKey.
            val blob = addon.url.substringAfterLast('/', addon.url)
            JSONObject(URLDecoder.decode(blob, "UTF-8")).optString("subKey")
        } catch (_: Exception) {
            ""
        }
    }

    /** Adds userName to the URL-encoded JSON blob in the addon URL's last path
     *  segment; the URL is returned unchanged when it carries no subKey blob. */
    fun withUserName(url: String, user: String): String {
        // A blank user leaves the URL untouched, so requests for a user with no name go to the
        // plain addon URL.
        if (user.isBlank()) return url
        return try {
            val slash = url.lastIndexOf('/')
            if (slash < 0) return url
            // head keeps the trailing slash, so the result is head plus the re-encoded blob; a
            // blob {"subKey":"k"} becomes {"subKey":"k","userName":"u"} for user "u".
            val head = url.substring(0, slash + 1)
            val blob = JSONObject(URLDecoder.decode(url.substring(slash + 1), "UTF-8"))
            if (!blob.has("subKey")) return url
            blob.put("userName", user)
            // URLEncoder uses form encoding, where a space becomes "+"; swapping that for %20
            // keeps spaces valid inside a path segment, while a literal plus was already encoded
            // as %2B.
            head + URLEncoder.encode(blob.toString(), "UTF-8").replace("+", "%20")
        } catch (_: Exception) {
            // A last segment that is not URL-encoded JSON returns the original URL.
            url
        }
    }

    /** Membership check: the allow list decides allowed/addon locally by the
     *  SHA-256 of the address; /access then fills expiry and the flash message. */
    suspend fun checkAccess(context: Context, eaddons: String): Access? {
        // A blank address gets the Access defaults: allowed, no addon, daysLeft -1.
        if (eaddons.isBlank()) return Access()
        if ("https://stream.streamhub.example/files/tv-access.json".isNotBlank()) {
            // The timestamp makes every call request a distinct URL; a failed fetch returns null
            // so callers can tell a failure from a default result.
            val ov = ResponseCache.fetchRemote("https://stream.streamhub.example/files/tv-access.json?t=${System.currentTimeMillis()}")
                ?: return null
            // Without an addonAllow array the check falls back to a default, allowed Access.
            val allow = ov.optJSONArray("addonAllow") ?: return Access()
            val md = MessageDigest.getInstance("SHA-256")
            // The address is trimmed and lowercased before hashing, so case and surrounding spaces
            // do not change the match; %02x renders each byte as two lowercase hex digits, 64
            // characters in all.
            val hash = md.digest(eaddons.trim().lowercase().toByteArray())
                .joinToString("") { "%02x".format(it) }
            val inAllow = (0 until allow.length()).any { allow.optString(it) == hash }
            // The addons object maps the same hash to an assigned addon; a blank value counts as
            // none.
            val assigned = ov.optJSONObject("addons")?.optString(hash)?.takeIf { it.isNotBlank() }
            var expires = ""
            var daysLeft = -1
            var flashId = ""
            var flashMsg = ""
            var base = SyncStore.getServiceBase(context)
            if (base.isBlank()) base = "https://streamhub.example"
            val t = SyncStore.getToken(context)
            // Without a token, expiry and flash keep their defaults while the allow list still
            // decides access.
            if (!base.isBlank() && !t.isBlank()) {
                // The token goes into the query unencoded, unlike the address and the subKey from
                // getSubKey.
                val j = ResponseCache.fetchRemote("$base/tvapp/access?e=${URLEncoder.encode(eaddons, "UTF-8")}&t=$t&k=${URLEncoder.encode(getSubKey(context), "UTF-8")}&appVer=2.0.330")
                // A failed second call does not fail the check; only the expiry and flash fields
                // stay empty.
                if (j != null) {
                    expires = j.optString("expires")
                    daysLeft = j.optInt("daysLeft", -1)
                    j.optJSONObject("flash")?.let { f ->
                        flashId = f.optString("id")
                        flashMsg = f.optString("msg")
                    }
                }
            }
            // The assigned addon is only reported for an address found in the allow list.
            return Access(inAllow, if (inAllow) assigned else null, expires, daysLeft, flashId, flashMsg)
        }
        val base = SyncStore.getServiceBase(context)
        // A missing base or token yields a default, allowed Access instead of a server decision.
        if (base.isBlank()) return Access()
        val t = SyncStore.getToken(context)
        if (t.isBlank()) return Access()
        val url = "$base/tvapp/access?e=${URLEncoder.encode(eaddons, "UTF-8")}&t=$t&k=${URLEncoder.encode(getSubKey(context), "UTF-8")}&appVer=2.0.330"
        val j = ResponseCache.fetchRemote(url) ?: return null
        val f = j.optJSONObject("flash")
        // optBoolean defaults to false, so a response without "allowed" denies access, and a blank
        // addon becomes null.
        return Access(
            allowed = j.optBoolean("allowed"),
            addon = j.optString("addon").takeIf { it.isNotBlank() },
            expires = j.optString("expires"),
            daysLeft = j.optInt("daysLeft", -1),
            flashId = f?.optString("id") ?: "",
            flashMsg = f?.optString("msg") ?: ""
        )
    }

    /** Reports a play that found no streams, noting whether the first addon's
     *  manifest is reachable. */
    suspend fun reportNoStreams(context: Context, addons: List<Addon>, type: String, id: String) {
        // Only the first addon is probed, and an empty list returns without a report.
        val a = addons.firstOrNull() ?: return
        // Reachability means only that the manifest fetch returned parsed JSON.
        val trip = ResponseCache.fetchRemote("${a.url}/manifest.json") != null
        val msg = "$type/$id manifestReachable=$trip addon=${a.name}"
        if ("https://stream.streamhub.example/a/tvapp/crash".isNotBlank()) {
            // The report runs on a new plain thread, so this method does not wait for it.
            Thread(ErrorReporter(context, "no-streams", msg)).start()
        }
    }

    /**
     * Shared by all catalog methods; because getOrPut treats a stored null as absent, a failed
     * manifest fetch is retried on the next call instead of being remembered.
     */
    val manifestCache = HashMap<String, JSONObject?>()

    suspend fun fetchHomeItems(userName: String, addons: List<Addon>): List<Title> {
        // Returns the "For You" catalogs of the first addon that has any.
        for (addon in addons) {
            val manifest = manifestCache.getOrPut(addon.url) {
                ResponseCache.fetchRemote("${addon.url}/manifest.json")
            } ?: continue
            val catalogsArr = manifest.optJSONArray("catalogs") ?: continue
            val catalogs = buildList<JSONObject> {
                for (i in 0 until catalogsArr.length()) {
                    catalogsArr.optJSONObject(i)?.let { add(it) }
                }
            }
            // Matching is a case-insensitive substring test on the catalog name, so any name
            // containing "for you" qualifies.
            val forYou = catalogs.filter { it.optString("name").contains("for you", ignoreCase = true) }
            if (forYou.isEmpty()) continue

            // At most the first two matching catalogs are loaded; one whose load fails or lacks a
            // metas array is dropped, while an empty array stays as an empty list.
            val lists = forYou.take(2).mapNotNull { cat ->
                val url = "${withUserName(addon.url, userName)}/catalog/${cat.optString("type")}/${cat.optString("id")}.json"
                val data = ResponseCache.load(url)
                val arr = data?.optJSONArray("metas") ?: return@mapNotNull null
                // The title falls back to the type and then to "movie", and a blank poster or
                // description becomes null.
                List(arr.length()) { i ->
                    val m = arr.getJSONObject(i)
                    Title(
                        titleId = m.optString("id"),
                        type = m.optString("type", "movie"),
                        title = m.optString("name", m.optString("type", "movie")),
                        poster = m.optString("poster").takeUnless { it.isBlank() },
                        summary = m.optString("description").takeUnless { it.isBlank() }
                    )
                }
            }
            // When every catalog was dropped the next addon is tried.
            if (lists.isEmpty()) continue

            // round-robin interleave, dedupe by id.
            val maxLen = lists.maxOf { it.size }
            val mixed = mutableListOf<Title>()
            for (i in 0 until maxLen) {
                for (list in lists) {
                    list.getOrNull(i)?.let { mixed.add(it) }
                }
            }
            val seen = HashSet<String>()
            return mixed.filter { seen.add(it.titleId) }
        }
        return emptyList()
    }

    /**
     * First "For You" catalog of the requested type from the first addon that has one
     * with metas. catalogType is "movie" or "series".
     */
    suspend fun fetchFirstCatalogMetas(addons: List<Addon>, catalogType: String, userName: String): List<Title> {
        for (addon in addons) {
            val manifest = manifestCache.getOrPut(addon.url) { ResponseCache.fetchRemote("${addon.url}/manifest.json") } ?: continue
            val catalogsArr = manifest.optJSONArray("catalogs") ?: continue
            val catalogs = buildList { for (i in 0 until catalogsArr.length()) catalogsArr.optJSONObject(i)?.let { add(it) } }
            // Both the name test and an exact type match are required, and only the first such
            // catalog of each addon is tried.
            val cat = catalogs.firstOrNull {
                it.optString("name").contains("for you", ignoreCase = true) && it.optString("type") == catalogType
            } ?: continue
            val url = "${withUserName(addon.url, userName)}/catalog/$catalogType/${cat.optString("id")}.json"
            val arr = ResponseCache.load(url)?.optJSONArray("metas") ?: continue
            val out = List(arr.length()) { i ->
                val m = arr.getJSONObject(i)
                Title(
                    titleId = m.optString("id"),
                    type = m.optString("type", "movie"),
                    title = m.optString("name", m.optString("type", "movie")),
                    poster = m.optString("poster").takeUnless { it.isBlank() },
                    summary = m.optString("description").takeUnless { it.isBlank() }
                )
            }
            // An empty metas array moves on to the next addon rather than returning nothing.
            if (out.isNotEmpty()) return out
        }
        return emptyList()
    }

    /**
     * The "ck-members" catalog of the first addon that serves it, probed on both
     * types and round-robin interleaved like the home merge.
     */
    suspend fun fetchMembersCatalog(userName: String, addons: List<Addon>): List<Title> {
        for (addon in addons) {
            // Series is probed before movie, so series titles lead each round of the interleave;
            // takeIf drops empty lists.
            val lists = listOf("series", "movie").mapNotNull { type ->
                val url = "${withUserName(addon.url, userName)}/catalog/$type/ck-members.json"
                val arr = ResponseCache.load(url)?.optJSONArray("metas") ?: return@mapNotNull null
                List(arr.length()) { i ->
                    val m = arr.getJSONObject(i)
                    Title(
                        titleId = m.optString("id"),
                        type = m.optString("type", "movie"),
                        title = m.optString("name", m.optString("type", "movie")),
                        poster = m.optString("poster").takeUnless { it.isBlank() },
                        summary = m.optString("description").takeUnless { it.isBlank() }
                    )
                }.takeIf { it.isNotEmpty() }
            }
            if (lists.isEmpty()) continue
            val maxLen = lists.maxOf { it.size }
            val mixed = mutableListOf<Title>()
            // Same round-robin as the home merge, and the id filter keeps first occurrences.
            for (i in 0 until maxLen) for (list in lists) list.getOrNull(i)?.let { mixed.add(it) }
            val seen = HashSet<String>()
            return mixed.filter { seen.add(it.titleId) }
        }
        return emptyList()
    }

    /** The JSON at url (network only), as the fetch frame calls it; null on any failure. */
    suspend fun fetch(url: String): JSONObject? = ResponseCache.fetchRemote(url)

    suspend fun fetchManifest(rawUrl: String): Addon? {
        // Trimming the slash first lets input ending in "/manifest.json/" reduce to the base URL,
        // which is what the returned Addon stores.
        val clean = rawUrl.trim()
            .removeSuffix("/")
            .removeSuffix("/manifest.json")
        val manifest = ResponseCache.fetchRemote("$clean/manifest.json") ?: return null
        // A manifest without a name is rejected as an invalid addon.
        val name = manifest.optString("name").takeIf { it.isNotBlank() } ?: return null
        return Addon(url = clean, name = name)
    }

    suspend fun fetchStreamsWithRetry(addons: List<Addon>, type: String, id: String, userName: String): List<Stream> {
        // One retry after a short pause when no streams came back.
        val first = fetchStreams(addons, type, id, userName)
        if (first.isNotEmpty()) return first
        // At most two attempts are made, with a 900 ms suspend in between, and the second result
        // is returned even if empty.
        delay(900)
        return fetchStreams(addons, type, id, userName)
    }

    suspend fun fetchStreams(addons: List<Addon>, type: String, id: String, userName: String): List<Stream> {
        val streams = mutableListOf<Stream>()

        for (addon in addons) {
            var userUrl = withUserName(addon.url, userName)
            // Device meta (d / uhd / av) is merged into the trailing subKey blob when present.
            val meta = DeviceProfile.deviceInfo?.let { di ->
                JSONObject().put("d", di.optString("d")).put("uhd", if (DeviceProfile.uhdCapable) 1 else 0)
                    .put("av", di.optString("appVer"))
            }
            if (meta != null) {
                try {
                    val slash = userUrl.lastIndexOf('/')
                    if (slash >= 0) {
                        val metaJson = JSONObject(URLDecoder.decode(userUrl.substring(slash + 1), "UTF-8"))
                        // Meta keys are merged only into blobs holding a subKey and overwrite
                        // same-named keys already there.
                        if (metaJson.has("subKey")) {
                            meta.keys().forEach { metaJson.put(it, meta.get(it)) }
                            userUrl = userUrl.substring(0, slash + 1) +
                                URLEncoder.encode(metaJson.toString(), "UTF-8").replace("+", "%20")
                        }
                    }
                } catch (_: Exception) { /* non-provisioned addon: leave url alone */ }
            }
            val url = "$userUrl/stream/$type/$id.json"
            // A failed addon is skipped; streams from all addons are appended in addon order with
            // no dedupe.
            val data = ResponseCache.fetchRemote(url) ?: continue
            val arr = data.optJSONArray("streams") ?: continue

            for (i in 0 until arr.length()) {
                val s = arr.getJSONObject(i)
                when {
                    // ckExpired is checked first, so an entry flagged both ways counts as expired;
                    // expired placeholders carry no URL, while blocked ones keep theirs.
                    s.optBoolean("ckExpired", false) -> {
                        val name = s.optString("name", "Expired")
                        streams.add(Stream(name, s.optString("title", name), "", "[]", true, true, false))
                    }
                    s.optBoolean("ckBlocked", false) -> {
                        val name = s.optString("name", "StreamHub")
                        streams.add(Stream(name, s.optString("title", name), s.optString("url"), "[]", true, false, true))
                    }
                    else -> {
                        val urlStr = s.optString("url")
                        // This continue skips to the next stream entry, dropping playable entries
                        // without a URL.
                        if (urlStr.isNullOrBlank()) continue
                        // Unnamed streams take the addon's name, and the title falls back to that
                        // name.
                        val name = s.optString("name", addon.name)
                        streams.add(Stream(
                            name = name,
                            title = s.optString("title", name),
                            url = urlStr,
                            subtitlesJson = s.optJSONArray("subtitles")?.toString() ?: "[]",
                            priority = s.optBoolean("ckNotice", false),
                            expired = false,
                            blocked = false
                        ))
                    }
                }
            }
        }

        return streams
    }

    /** fetchStreams under the name LoaderContinuation (its frame: add-ons iterated, streams gathered) calls. */
    suspend fun loadAndShowEpisodes(addons: List<Addon>, type: String, id: String, userName: String): List<Stream> = fetchStreams(addons, type, id, userName)
}
