/*
 * Caches JSON responses keyed by URL in two tiers: an in-memory map and MD5-named files under
 * cacheDir. load checks memory first, then disk, then the network, and writes any fresh result
 * back to both tiers. A disk copy older than maxAgeMs but less than a day old can be returned at
 * once while one background coroutine per key refreshes it. fetchRemote and upload share
 * readLimited and return null on any failure.
 */
package app.pelrobex.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Collections
import java.util.HashSet

/**
 * Two-tier JSON cache (memory + on-disk): cached copies are returned first and
 * stale ones are refreshed in the background.
 */
object ResponseCache {
    /**
     * Null until a caller sets it; while null, cacheFile returns null and load and loadFresh skip
     * the disk tier entirely.
     */
    @Volatile
    var cacheDir: File? = null
    /**
     * The third argument true makes the map access-ordered, so each get moves the entry to the
     * end; values pair the store time in milliseconds with the JSON, and every access locks on the
     * map itself.
     */
    @Suppress("UNCHECKED_CAST")
    private val memory = LruMap(48, 0.75f, true, 0) as LinkedHashMap<String, Pair<Long, JSONObject>>
    private val refreshing: MutableSet<String> =
        Collections.synchronizedSet(HashSet())

    /** This object, for callers that read ResponseCache.instance (Java and Kotlin). */
    @JvmField
    val instance: ResponseCache = this

    /** The memory tier (memory) and the keys being refreshed (refreshing), under the names callers use. */
    @JvmField
    val memoryCache: LinkedHashMap<String, Pair<Long, JSONObject>> = memory

    @JvmField
    val inFlight: MutableSet<String> = refreshing

    /** load with its max age named expiryMs, as the schedule and air-offset loaders call it. */
    suspend fun requestText(url: String, expiryMs: Long): JSONObject? = load(url, expiryMs)

    /** load under the name the stream and live-games loaders call. */
    suspend fun fetchJson(url: String, maxAgeMs: Long = 10 * 60 * 1000L): JSONObject? = load(url, maxAgeMs)

    /** upload under the name the favourite toggle calls. */
    suspend fun postJson(url: String, body: JSONObject): JSONObject? = upload(url, body)

    fun cacheFile(key: String): File? {
        val dir = cacheDir ?: return null
        // Hashing gives every key a fixed 32-hex-character file name regardless of URL length or
        // characters; for example, byte 0x0a formats as 0a.
        val name = MessageDigest.getInstance("MD5")
            .digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(dir, "$name.json")
    }

    /**
     * Rewrites either web host prefix to the stream host path; URLs with neither prefix pass
     * through unchanged.
     */
    @JvmStatic
    fun toStreamHost(url: String): String =
        url.replace("https://tvservice.example/", "https://stream.tvservice.example/a/")
            .replace("https://www.tvservice.example/", "https://stream.tvservice.example/a/")

    fun readLimited(reader: BufferedReader): String {
        val limit = 4 * 1024 * 1024
        val out = StringBuilder()
        val buffer = CharArray(16 * 1024)
        var read: Int
        while (reader.read(buffer).also { read = it } >= 0) {
            val remaining = limit - out.length
            // When the next chunk would reach the limit, only the part that fits is appended and
            // reading stops, so the result never exceeds 4 MiB characters.
            if (read >= remaining) {
                out.appendRange(buffer, 0, remaining)
                break
            }
            out.appendRange(buffer, 0, read)
        }
        return out.toString()
    }

    suspend fun fetchRemote(url: String): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 9000
                readTimeout = 9000
            }
            // A non-2xx status yields null without reading the body.
            if (connection.responseCode !in 200..299) { connection.errorStream?.close(); connection.disconnect(); return@withContext null }
            val text = connection.inputStream.use { it.bufferedReader().use(::readLimited) }
            JSONObject(text)
        } catch (_: Exception) {
            null
        }
    }

    suspend fun load(key: String, maxAgeMs: Long = 10 * 60 * 1000L, allowStale: Boolean = false): JSONObject? {
        val now = System.currentTimeMillis()
        // A memory entry counts only if it was stored less than maxAgeMs ago; returning from
        // inside synchronized still releases the lock.
        synchronized(memory) { memory[key]?.let { if (now - it.first < maxAgeMs) return it.second } }
        val file = cacheFile(key)
        var diskJson: JSONObject? = null
        if (file != null && file.exists()) {
            val age = now - file.lastModified()
            // Disk copies younger than a day are used; a stale one is returned and
            // refreshed in the background unless allowStale asks to wait for the network.
            if (age < 24 * 60 * 60 * 1000L) {
                // An unreadable or unparseable file gives null, which falls through to the network
                // fetch.
                diskJson = withContext(Dispatchers.IO) { runCatching { JSONObject(file.readText()) }.getOrNull() }
                diskJson?.let { json ->
                    if (age < maxAgeMs) {
                        synchronized(memory) { memory[key] = Pair(now, json) }
                        return json
                    }
                    if (!allowStale) {
                        // add returns false while a refresh for this key is already running, so at
                        // most one background fetch runs per key; invokeOnCompletion removes the
                        // key even when the fetch fails.
                        if (refreshing.add(key)) {
                            CoroutineScope(Dispatchers.IO).launch {
                                fetchRemote(key)?.let { fresh ->
                                    val when2 = System.currentTimeMillis()
                                    synchronized(memory) { memory[key] = Pair(when2, fresh) }
                                    cacheFile(key)?.let { f -> withContext(Dispatchers.IO) { f.writeText(fresh.toString()) } }
                                }
                            }.invokeOnCompletion { refreshing.remove(key) }
                        }
                        return json
                    }
                }
            }
        }
        // If the network fails, the disk copy read above is returned when there was one, else
        // null; for example, with allowStale true and a two-hour-old file, the stale JSON comes
        // back only if the fetch fails.
        val fresh = fetchRemote(key) ?: return diskJson
        synchronized(memory) { memory[key] = Pair(System.currentTimeMillis(), fresh) }
        if (file != null) withContext(Dispatchers.IO) { file.writeText(fresh.toString()) }
        return fresh
    }

    /**
     * Disk-only lookup that never touches memory or the network; an age exactly equal to maxAgeMs
     * still counts as fresh.
     */
    suspend fun loadFresh(key: String, maxAgeMs: Long): JSONObject? {
        val file = cacheFile(key) ?: return null
        if (!file.exists()) return null
        if (System.currentTimeMillis() - file.lastModified() > maxAgeMs) return null
        return withContext(Dispatchers.IO) {
            runCatching { JSONObject(file.readText()) }.getOrNull()
        }
    }

    /**
     * Clears both tiers so the next load must fetch; a failed delete is swallowed.
     */
    fun invalidate(key: String) {
        synchronized(memory) { memory.remove(key) }
        runCatching { cacheFile(key)?.delete() }
    }

    suspend fun upload(url: String, body: JSONObject): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                doInput = true
                connectTimeout = 12000
                readTimeout = 12000
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
            }
            // The body is written before responseCode is read, because reading the status sends
            // the request.
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) { connection.errorStream?.close(); connection.disconnect(); return@withContext null }
            val text = connection.inputStream.use { it.bufferedReader().use(::readLimited) }
            JSONObject(text)
        } catch (_: Exception) {
            null
        }
    }
}
