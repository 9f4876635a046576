/*
 * Waits 250 ms, then drops the request if the shared channel counter has moved on. Otherwise it
 * fetches the programme list, stores it in the shared cache under the channel id and paints it
 * only if the shared current-channel key still matches.
 */
package app.pelrobex.ui

import android.widget.TextView
import app.pelrobex.PlayerActivity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import java.net.URLEncoder
import java.util.HashMap
import org.json.JSONArray

/**
 * Fetches the EPG programme descriptions for [channelInfo] after a short
 * debounce, caches them in [epgCache] and shows them if that channel is
 * still the current one.
 */
internal class EpgLoader2(
    private val channelId: Int,
    private val channel: IntRef,
    private val activity: PlayerActivity,
    private val channelInfo: Channel,
    private val epgCache: HashMap<String, JSONArray>,
    private val current: ObjectRef<String>,
    private val channelKey: String,
    private val container: Program,
    private val titleView: TextView,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new EpgLoader2(..., null)`; the trailing Continuation is unused. */
    constructor(channelId: Int, channel: IntRef, activity: PlayerActivity, channelInfo: Channel, epgCache: HashMap<String, JSONArray>, current: ObjectRef<String>, channelKey: String, container: Program, titleView: TextView, completion: kotlin.coroutines.Continuation<*>?) : this(channelId, channel, activity, channelInfo, epgCache, current, channelKey, container, titleView)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        load()
    }

    suspend fun load() {
        delay(250) // debounce fast zapping — only fetch once they settle
        // channel is shared with the caller, so any zap during the delay changes its value and
        // ends this load without a request.
        if (channelId != channel.element) return
        // The channel id is URL-encoded because it is passed as a query parameter.
        val url = "${activity.baseUrl}/epgdesc.json?ch=${URLEncoder.encode(channelInfo.channelId, "UTF-8")}"
        val json = Repository.load(url, 5 * 60 * 1000L) ?: return
        val progs = json.optJSONArray("progs") ?: return
        // The cache is filled even when the user has already left the channel, so a later visit
        // can reuse the result.
        epgCache[channelInfo.channelId] = progs
        // This second check is needed because the network call can outlast the debounce, and the
        // current key may have changed while it ran.
        if (current.element == channelKey) {
            PlayerActivity.showEpg(container, titleView, progs) // only paint if still the same channel
        }
    }
}
