/*
 * The player's small jobs that its Java helpers name: the progress-report task, the last live
 * channel played, the next episode's stream resolved ahead of time, and the coroutine blocks that
 * PlayerActivityTask launches in the activity's scope (progress sync, episode list, server clear).
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** StreamUtilsKt.reportWatchProgress posts through ProgressReporter under this name. */
typealias ProgressReportTask = ProgressReporter

/** The live channel played last (ChannelPlayerJob), kept for the session. */
object PlaybackState {
    @JvmField var lastChannel: Triple<String, String, String>? = null
    @JvmField var lastChannelId: String? = null
    @JvmField var hasLastChannel = false
}

/** The stream of [episode] of the show in [ctx], looked up on the stream's site (EpisodeLoader2). */
fun resolveStream(episode: EpisodeInfo, ctx: StreamCtx, activity: PlayerActivity): ResolvedStream? = fetchStreams(activity, ctx, episode)

/** Resolves the stream of [episode] after [ctx] ahead of time (PlayerRefreshJob). */
class PlayerCoroutine(private val episode: EpisodeInfo, private val ctx: StreamCtx, private val activity: PlayerActivity) {
    fun run(): ResolvedStream? = fetchStreams(activity, ctx, episode)
}

/** Runs after the controller's visibility changed: shows or hides the player's own overlays with it. */
class PlayerStateTask(private val visible: Boolean, private val activity: PlayerActivity) : Runnable {
    override fun run() = activity.onControlsVisibility(visible)
}

/** Reports the position of the stream playing to its site (PlayerActivityTask 13). */
class PlayerSyncJob(private val activity: PlayerActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.reportProgress(false)
}

/** Loads the show's episode list for the panel and the next episode (PlayerActivityTask 17). */
class PlayerUpdateJob(private val activity: PlayerActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ctx = activity.currentStream ?: return
        if (ctx.season == null || activity.episodesLoading) return
        activity.episodesLoading = true
        activity.loadEpisode(ctx)
    }
}

/** The title was watched to the end: clears its saved position on the site (PlayerActivityTask default). */
class PlayerCleanupJob(private val activity: PlayerActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ctx = activity.currentStream ?: return
        val site = ctx.site ?: getSite(activity) ?: return
        val key = ctx.subKey ?: getSubKey(activity) ?: return
        val body = JSONObject().put("k", key).put("u", ctx.user ?: getUser(activity) ?: "").put("i", ctx.imdbId)
        withContext(Dispatchers.IO) {
            runCatching {
                val c = URL("$site/player/clear").openConnection() as HttpURLConnection
                try {
                    c.requestMethod = "POST"; c.doOutput = true; c.connectTimeout = 6000; c.readTimeout = 6000
                    c.setRequestProperty("Content-Type", "application/json")
                    c.outputStream.use { it.write(body.toString().toByteArray()) }
                    c.inputStream.use { it.readBytes() }
                } finally { c.errorStream?.close(); c.disconnect() }
            }
        }
    }
}
