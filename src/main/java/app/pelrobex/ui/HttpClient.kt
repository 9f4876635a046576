/*
 * Small JSON HTTP helpers over ResponseCache: load is a cached GET (memory, then disk, then the
 * network, 10 minutes fresh), postJson a POST of a JSON body. Both give null on any failure.
 */
package app.pelrobex.ui

import org.json.JSONObject

object HttpClient {
    @JvmStatic
    suspend fun load(url: String): JSONObject? = ResponseCache.load(url)

    @JvmStatic
    suspend fun postJson(url: String, body: JSONObject): JSONObject? = ResponseCache.upload(url, body)
}
