/*
 * Reads a TMDB results array as a list of its objects: toObjectList keeps every object,
 * parseResults keeps the ones that are titles (an id, and no media_type "person").
 */
package app.pelrobex.ui

import org.json.JSONArray
import org.json.JSONObject

object ResultParser {
    fun toObjectList(arr: JSONArray?): List<JSONObject> =
        if (arr == null) emptyList() else (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }

    fun parseResults(arr: JSONArray?): List<JSONObject> =
        toObjectList(arr).filter { it.optInt("id") > 0 && it.optString("media_type") != "person" }
}
