/*
 * Fetches series metadata from a mirror, then from a second source, and returns null when both
 * give nothing. Before parsing, it caches the show's air-time offset in the shared AirOffsetCache
 * map, always under that map's lock. The offset then shifts each release time when deciding
 * whether an episode has aired.
 */
package app.pelrobex.ui

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

/**
 * Fetches a series' metadata and returns the show name with its episodes, sorted by season and episode.
 */
internal class SeriesMetaFetcher(
    private val request: StreamCtx,
) {
    suspend fun run(): Pair<String, List<EpisodeInfo>>? {
        val imdbId = request.imdbId
        // Try the meta mirror first, fall back to Cinemeta directly
        val json = MetaClient.fetchMeta(10000, "https://media-hub.example/ckmeta/series/$imdbId.json")
            ?: MetaClient.fetchMeta(10000, "https://v3-cinemeta.strem.io/meta/series/$imdbId.json")
            ?: return null
        // Warm the air-time offset for this show
        val cacheKey = imdbId.takeIf { it.startsWith("tt") }
        // Only ids starting with "tt" are looked up, and only when not already cached. The lock is
        // released between the check and the write, so two concurrent runs can both fetch the
        // offset, with the later write kept.
        if (cacheKey != null && !synchronized(
                AirOffsetCache.offsetCache
            ) { AirOffsetCache.offsetCache.containsKey(cacheKey) }
        ) {
            try {
                val h = URL("https://media-hub.example/airoffset/$cacheKey").openConnection() as HttpURLConnection
                try {
                    // A timeout, HTTP error or bad JSON leaves the key uncached, so a later run tries
                    // again.
                    h.connectTimeout = 4000; h.readTimeout = 4000
                    val off = h.inputStream.bufferedReader(
                        Charsets.UTF_8
                    ).use { it.readText() }.let { JSONObject(it).optDouble("h", 0.0) }
                    synchronized(
                        AirOffsetCache.offsetCache
                    ) { AirOffsetCache.offsetCache[cacheKey] = (off * 3600_000L).toLong() }
                } finally {
                    h.errorStream?.close()
                    h.disconnect()
                }
            } catch (_: Exception) {}
        }
        // Release times are shifted by the show's air offset before comparing with now.
        val airOffsetMs = AirOffsetCache.getAirOffset(
            imdbId
        )
        return try {
            val meta = JSONObject(json).getJSONObject("meta")
            val showName = meta.optString("name", "")
            // A meta object without videos yields the name with an empty list rather than null.
            val videos = meta.optJSONArray("videos") ?: return Pair(showName, emptyList())
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
            val now = System.currentTimeMillis()
            val eps = ArrayList<EpisodeInfo>()
            var i = 0
            while (i < videos.length()) {
                val v = videos.getJSONObject(i)
                val s = v.optInt("season", -1)
                // The episode number comes from "episode", then "number", then -1. Entries with a
                // season or episode of 0 or less, such as season 0, are skipped.
                val e = v.optInt("episode", v.optInt("number", -1))
                if (s > 0 && e > 0) {
                    val released = v.optString("released", "")
                    // An unparsable release date counts as aired.
                    val aired = try {
                        // The first 19 characters are parsed as UTC, with any zone or milliseconds
                        // ignored. An empty date counts as not aired. A date shorter than 19
                        // characters throws and so counts as aired.
                        if (released.isNotEmpty()) (sdf.parse(released.substring(
                            0,
                            19
                        ))!!.time + airOffsetMs) <= now else false
                    } catch (_: Exception) { true }
                    eps += EpisodeInfo(
                        s,
                        e,
                        v.optString("name", v.optString(
                            "title",
                            ""
                        )),
                        aired,
                        v.optString(
                            "thumbnail",
                            ""
                        ).takeIf { it.isNotEmpty() },
                    )
                }
                i++
            }
            // Episodes are sorted by season and then by episode, whatever order the source lists
            // them in.
            eps.sortWith(compareBy({ it.season }, { it.episode }))
            Pair(showName, eps)
        } catch (_: Exception) { null }
    }
}
