/*
 * Fills both cache layers for one key, memory first under a lock and then disk, while a null fetch
 * result leaves both untouched.
 */
package app.pelrobex.ui

import java.io.File

import org.json.JSONObject

/*
 * Fetches the JSON for a cache key, stores it with its fetch time in the in-memory cache,
 * writes it to the cache file and always clears the key from the in-flight requests.
 */

suspend fun loadJsonCache(cacheKey: String, cacheFile: File) {
    try {
        val result: JSONObject? = ResponseCache.fetchRemote(cacheKey)
        if (result != null) {
            synchronized(ResponseCache.memoryCache) {
                // The timestamp is taken inside the lock, so each entry is stored as (fetch time
                // in milliseconds, JSON).
                val currentTimeMillis = System.currentTimeMillis()
                ResponseCache.memoryCache.put(cacheKey, Pair(currentTimeMillis, result))
            }
            // a failed file write is ignored
            runCatching {
                val json = result.toString()
                cacheFile.writeText(json)
            }
        }
    } finally {
        ResponseCache.inFlight.remove(cacheKey)
    }
}
