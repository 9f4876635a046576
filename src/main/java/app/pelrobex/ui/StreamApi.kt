/*
 * Genre tables and add-on catalog reads. tvGenres and movieGenres map the genre names the pickers
 * show (Cinemeta's, and TMDB's own) to TMDB genre ids for with_genres. loadDetails reads a
 * title's Cinemeta meta. readCatalog reads one catalog (<addon>/catalog/<type>/<id>.json, metas[])
 * from each saved add-on and keys the metas by id, the first add-on to list an id winning.
 * resolve finds the add-on an add-on code stands for; section lists one catalog of an add-on over
 * both types (SuspendContinuation and LoopContinuation are their frames).
 */
package app.pelrobex.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

object StreamApi {
    @JvmField
    val movieGenres: Map<String, Int> = mapOf("Action" to 28, "Adventure" to 12, "Animation" to 16, "Biography" to 36,
        "Comedy" to 35, "Crime" to 80, "Documentary" to 99, "Drama" to 18, "Family" to 10751, "Fantasy" to 14,
        "History" to 36, "Horror" to 27, "Music" to 10402, "Musical" to 10402, "Mystery" to 9648, "Romance" to 10749,
        "Sci-Fi" to 878, "Science Fiction" to 878, "TV Movie" to 10770, "Thriller" to 53, "War" to 10752, "Western" to 37)

    @JvmField
    val tvGenres: Map<String, Int> = mapOf("Action" to 10759, "Adventure" to 10759, "Action & Adventure" to 10759,
        "Animation" to 16, "Comedy" to 35, "Crime" to 80, "Documentary" to 99, "Drama" to 18, "Family" to 10751,
        "Kids" to 10762, "Mystery" to 9648, "News" to 10763, "Reality" to 10764, "Reality-TV" to 10764,
        "Sci-Fi" to 10765, "Fantasy" to 10765, "Sci-Fi & Fantasy" to 10765, "Soap" to 10766, "Talk" to 10767,
        "Talk-Show" to 10767, "War" to 10768, "War & Politics" to 10768, "Western" to 37)

    suspend fun loadDetails(type: String, id: String): JSONObject? = JsonUtils.fetch(type, id)

    suspend fun readCatalog(addons: List<SavedAccount>?, type: String?, id: String?): HashMap<String, JSONObject> = coroutineScope {
        val map = HashMap<String, JSONObject>()
        if (addons == null || type == null || id == null) return@coroutineScope map
        val lists = addons.map { a -> async { ResultParser.toObjectList(ResponseCache.load("${a.url.trimEnd('/')}/catalog/$type/$id.json")?.optJSONArray("metas")) } }.awaitAll()
        for (metas in lists) for (m in metas) m.optString("id").takeIf { it.isNotBlank() }?.let { map.putIfAbsent(it, m) }
        map
    }

    /**
     * The add-on [publicId] (an add-on code, the subKey of its install URL) stands for: the saved one
     * ([savedAccount], else the context's saved add-ons) whose URL carries it, else the one the
     * service installs under it, once its manifest answers. [publicIdHash] is the code's blob as
     * the install URL carries it (made from the code when not given).
     */
    suspend fun resolve(publicId: String?, context: android.content.Context?, publicIdHash: String?, savedAccount: SavedAccount?): SavedAccount? {
        if (publicId.isNullOrBlank()) return savedAccount
        val blob = publicIdHash ?: java.net.URLEncoder.encode(JSONObject().put("subKey", publicId).toString(), "UTF-8").replace("+", "%20")
        val saved = listOfNotNull(savedAccount) + (context?.let { SyncStore.getAddons(it) } ?: emptyList())
        saved.firstOrNull { it.url.endsWith("/$blob") }?.let { return SavedAccount(it.url, it.name) }
        val base = context?.let { SyncStore.getServiceBase(it) }.orEmpty().ifBlank { return null }
        return StreamRepository.fetchManifest("$base/$blob")?.let { SavedAccount(it.url, it.name) }
    }

    /** Catalog [id] of add-on [savedAccount], its series then its movies (metas by id, first listing wins). */
    suspend fun section(id: String?, savedAccount: SavedAccount?): LinkedHashMap<String, JSONObject> {
        val out = LinkedHashMap<String, JSONObject>()
        if (id == null || savedAccount == null) return out
        for (type in listOf("series", "movie")) {
            val metas = ResponseCache.load("${savedAccount.url.trimEnd('/')}/catalog/$type/$id.json")?.optJSONArray("metas") ?: continue
            for (m in ResultParser.toObjectList(metas)) m.optString("id").takeIf { it.isNotBlank() }?.let { out.putIfAbsent(it, m) }
        }
        return out
    }
}
