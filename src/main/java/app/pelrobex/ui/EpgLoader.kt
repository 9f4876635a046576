/*
 * Fetches a channel's EPG descriptions through a five-minute response cache and stores them in the
 * shared epgCache under the channel id. It binds them to the view only if the caller's current
 * index and title, read through the shared Ref holders after the fetch, still match this request.
 */
package app.pelrobex.ui

import android.widget.TextView
import app.pelrobex.MainActivity
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/** Coroutine: fetches a channel's EPG descriptions, caches them and binds them to the description view. */
class EpgLoader(
    private val activity: MainActivity,
    private val channel: Channel,
    private val epgCache: HashMap<String, JSONArray>,
    private val channelIndex: Int,
    private val currentIndex: Ref.IntRef,
    private val target: Ref.ObjectRef<String>,
    private val title: String,
    private val epgList: Program,
    private val descView: TextView
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new EpgLoader(..., null)`; the trailing Continuation is unused. */
    constructor(activity: MainActivity, channel: Channel, epgCache: HashMap<String, JSONArray>, channelIndex: Int, currentIndex: Ref.IntRef, target: Ref.ObjectRef<String>, title: String, epgList: Program, descView: TextView, completion: kotlin.coroutines.Continuation<*>?) : this(activity, channel, epgCache, channelIndex, currentIndex, target, title, epgList, descView)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        load()
    }

    suspend fun load() {
        val url = "${activity.serverUrl()}/live/${activity.accountPath()}/epgdesc.json" +
                "?ch=${URLEncoder.encode(channel.channelId, "UTF-8")}"
        val raw = ResponseCache.load(url, 5 * 60_000L)
        // A null response, or one without a progs array, ends the load with nothing cached.
        val progs = (raw as JSONObject?)?.optJSONArray("progs") ?: return
        epgCache[channel.channelId] = progs
        // Only bind if the index and title still match the current ones
        if (channelIndex == currentIndex.element && target.element == title) {
            MainActivity.bindEpg(epgList, descView, progs)
        }
    }
}
