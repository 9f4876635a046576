/*
 * Resolves a playable URL for a YouTube video id by posting to the youtubei player endpoint with
 * each client profile in list order, returning the first usable result. A visitorData token,
 * scraped from the YouTube home page on first use, is cached in a shared volatile field and sent
 * in both the request body and a header. From each response it takes the tallest progressive H.264
 * MP4 up to 1080p, else the HLS manifest URL; errors skip to the next profile.
 */
package app.pelrobex.ui

import org.json.JSONObject

object YoutubeStreamResolver {

    /**
     * configure runs after the common fields are put on the client object, so it adds the device
     * details last.
     */
    data class ClientConfig(val name: String, val version: String, val clientId: String, val userAgent: String, val configure: (JSONObject) -> Unit)

    /**
     * Written only by getVisitorData on success; a failed lookup leaves it null, so the next call
     * retries the page fetch.
     */
    @JvmField @Volatile var visitorData: String? = null

    /**
     * Order sets priority: resolveStreamUrl tries IOS first and the embedded TV profile last,
     * stopping at the first that yields a URL.
     */
    @JvmField val clients = listOf(
        ClientConfig("IOS", "20.10.4", "5", "com.google.ios.youtube/20.10.4 (iPhone16,2; U; CPU iOS 18_3_2 like Mac OS X;)") {
            it.put("deviceMake", "Apple").put("deviceModel", "iPhone16,2").put("osName", "iPhone").put("osVersion", "18.3.2.22D82")
        },
        ClientConfig("ANDROID_VR", "1.60.19", "28", "com.google.android.apps.youtube.vr.oculus/1.60.19 (Linux; U; Android 12L; Quest 3) gzip") {
            it.put("deviceMake", "Oculus").put("deviceModel", "Quest 3").put("osName", "Android").put("osVersion", "12L").put("androidSdkVersion", "32")
        },
        ClientConfig("ANDROID", "19.09.37", "3", "com.google.android.youtube/19.09.37 (Linux; U; Android 11) gzip") {
            it.put("osName", "Android").put("osVersion", "11").put("androidSdkVersion", "30").put("deviceMake", "Samsung").put("deviceModel", "SM-G991B")
        },
        ClientConfig("TVHTML5_SIMPLY_EMBEDDED_PLAYER", "2.0", "85", "Mozilla/5.0 (PlayStation; PlayStation 4/12.00) AppleWebKit/605.1.15 (KHTML, like Gecko)") { }
    )

    /**
     * Returns the cached token, or scrapes the home page with a regex; any exception yields null.
     */
    private fun getVisitorData(): String? {
        visitorData?.let { return it }
        val vd = try {
            val conn = java.net.URL("https://www.youtube.com/").openConnection() as java.net.HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 6000
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36")
            conn.setRequestProperty("Accept-Language", "en-US,en")
            val html = try {
                conn.inputStream.bufferedReader().use { r ->
                    val buf = CharArray(16384)
                    val sb = StringBuilder()
                    // The cap is checked before each read of up to 16384 chars, so the buffer can
                    // overshoot 512 KiB by less than one buffer.
                    while (sb.length < 512 * 1024) {
                        val n = r.read(buf)
                        if (n <= 0) break
                        sb.append(buf, 0, n)
                        // Stop once enough of the page after the visitorData key has been read
                        if (sb.indexOf("\"visitorData\":\"") >= 0 && sb.length >= sb.indexOf("\"visitorData\":\"") + 512) break
                    }
                    sb.toString()
                }
            } finally { conn.errorStream?.close(); conn.disconnect() }
            val m = """"visitorData":"([^"]+)"""".toPattern().matcher(html)
            if (m.find()) m.group(1) else null
        } catch (e: Exception) { null }
        if (vd != null) visitorData = vd
        return vd
    }

    /**
     * Returns null only after every client throws, is not OK, or offers neither a qualifying MP4
     * nor an HLS URL.
     */
    fun resolveStreamUrl(ytId: String): String? {
        val visitor = getVisitorData()
        for (client in clients) {
            try {
                val clientObj = JSONObject()
                    .put("clientName", client.name)
                    .put("clientVersion", client.version)
                    .put("hl", "en")
                    .put("gl", "US")
                if (visitor != null) clientObj.put("visitorData", visitor)
                client.configure(clientObj)
                val contextObj = JSONObject().put("client", clientObj)
                // Only the TVHTML5_SIMPLY_EMBEDDED_PLAYER profile matches, and it gets a
                // thirdParty embedUrl in its context.
                if (client.name.contains("EMBEDDED")) {
                    contextObj.put("thirdParty", JSONObject().put("embedUrl", "https://www.youtube.com/"))
                }

                val body = JSONObject()
                    .put("videoId", ytId)
                    .put("contentCheckOk", true)
                    .put("racyCheckOk", true)
                    .put("context", contextObj)

                val conn = java.net.URL("https://www.youtube.com/youtubei/v1/player?prettyPrint=false").openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "POST"
                conn.connectTimeout = 6000
                conn.readTimeout = 8000
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("User-Agent", client.userAgent)
                conn.setRequestProperty("X-YouTube-Client-Name", client.clientId)
                conn.setRequestProperty("X-YouTube-Client-Version", client.version)
                if (visitor != null) conn.setRequestProperty("X-Goog-Visitor-Id", visitor)
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                val raw = try {
                    conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                } catch (e: java.io.IOException) {
                    // Drains the error body before rethrowing, so the outer catch moves on to the
                    // next client.
                    try { conn.errorStream?.use { it.readBytes() } } catch (_: java.io.IOException) { }
                    throw e
                } finally {
                    conn.disconnect()
                }
                val data = JSONObject(raw)

                // A missing status, any status other than OK, or missing streamingData each move
                // on to the next client instead of returning.
                val ps = data.optJSONObject("playabilityStatus") ?: continue
                if (ps.optString("status") != "OK") continue
                val sd = data.optJSONObject("streamingData") ?: continue

                val formats = sd.optJSONArray("formats")
                var best: String? = null
                var bestH = 0
                // Pick the tallest progressive H.264 MP4 up to 1080p
                for (i in 0 until (formats?.length() ?: 0)) {
                    val f = formats!!.getJSONObject(i)
                    val url = f.optString("url")
                    if (url.isBlank()) continue
                    val mime = f.optString("mimeType")
                    if (!mime.startsWith("video/mp4") || !mime.contains("avc1")) continue
                    val h = f.optInt("height")
                    // Strictly greater keeps the first format among equal heights; for example,
                    // heights 360, 720 and 1440 pick 720, since 1440 exceeds the cap.
                    if (h > bestH && h <= 1080) { bestH = h; best = url }
                }
                if (best != null) return best

                // HLS is used only when this client has no qualifying progressive format.
                val hls = sd.optString("hlsManifestUrl")
                if (!hls.isBlank()) return hls
            } catch (e: Exception) { }
        }
        return null
    }
}
