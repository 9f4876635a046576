/*
 * Caches per-title air offsets in milliseconds. Each offset is fetched remotely in hours, and
 * unknown or null titles read as zero.
 */
package app.pelrobex.ui

object AirOffsetCache {
    val offsetCache = HashMap<String, Long>()

    fun getAirOffset(imdbId: String?): Long =
        synchronized(offsetCache) { offsetCache[imdbId ?: ""] } ?: 0L

    suspend fun fetchAirOffset(imdbId: String?) {
        // Only ids starting with "tt" are looked up, and each one only once while it is cached.
        if (imdbId == null || !imdbId.startsWith("tt")) return
        synchronized(offsetCache) {
            if (imdbId in offsetCache) return
        }
        val data =
            ResponseCache.requestText(
                "https://mediaservice.example/airoffset/$imdbId",
                expiryMs = 6 * 60 * 60_000L,
            )
        // A failed request stores nothing, so a later call retries.
        if (data != null) {
            synchronized(offsetCache) {
                // For example, h = 1.5 gives 5,400,000 ms. A missing h stores 0.
                offsetCache[imdbId] = (data.optDouble("h", 0.0) * 3_600_000L).toLong()
            }
        }
    }
}
