/*
 * The periodic "new episodes" job: JobScheduler job DEFAULT_ID (77821), every 30 min,
 * persisted, phones only (AccountService.schedulePushJob). A run checks on a worker thread
 * (checkAndNotify) and finishes without asking for a reschedule. checkAndNotify, when the
 * notifNewEps setting is on, reads each series in the library (watchlist, continue watching,
 * favourites; at most 40) from the meta mirror/Cinemeta (SeriesMetaFetcher) and posts one
 * "ck_alerts" notice per series with aired episodes not yet announced. Announced episode ids
 * "<imdbId>:<season>:<episode>" are kept true in the "cknotif" preferences, where PushService
 * also records the episodes a push announced; the first check of a series only records what has
 * already aired. Tapping the notice opens the app.
 */
package app.pelrobex

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import app.pelrobex.ui.AccountService
import app.pelrobex.ui.SeriesMetaFetcher
import app.pelrobex.ui.StreamCtx
import app.pelrobex.ui.SyncStore
import kotlinx.coroutines.runBlocking

class NotifJob : JobService() {
    companion object {
        @JvmField val DEFAULT_ID = 77821
        private const val MAX_SERIES = 40

        @JvmStatic fun checkAndNotify(ctx: Context) {
            if (!SyncStore.isNotifyNewEpisodes(ctx)) return
            val seen = ctx.getSharedPreferences("cknotif", Context.MODE_PRIVATE)
            val series = (SyncStore.loadWatchlist(ctx) + SyncStore.loadContinueWatching(ctx) + SyncStore.favorites(ctx))
                .filter { it.mediaType == "series" && it.titleId.startsWith("tt") }.distinctBy { it.titleId }.take(MAX_SERIES)
            for (t in series) {
                val id = t.titleId.substringBefore(':')
                val (name, episodes) = runCatching { runBlocking { SeriesMetaFetcher(StreamCtx(null, null, id, null, null, t.title, null)).run() } }.getOrNull() ?: continue
                val aired = episodes.filter { it.aired }
                val known = seen.getBoolean("init:$id", false)
                val fresh = aired.filter { !seen.getBoolean("$id:${it.season}:${it.episode}", false) }
                val edit = seen.edit().putBoolean("init:$id", true)
                fresh.forEach { edit.putBoolean("$id:${it.season}:${it.episode}", true) }
                edit.apply()
                if (!known || fresh.isEmpty()) continue
                val show = name.ifBlank { t.title }
                val last = fresh.last()
                val text = if (fresh.size == 1) "S${last.season} E${last.episode}" + (if (last.name.isNotBlank()) " · " + last.name else "") + " is out"
                    else "${fresh.size} new episodes, up to S${last.season} E${last.episode}"
                notify(ctx, "$id:${last.season}:${last.episode}".hashCode(), "New episode: $show", text)
            }
        }

        private fun notify(ctx: Context, id: Int, title: String, text: String) = AccountService.showNotification(ctx, id, title, text, null, null)
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Thread({
            runCatching { checkAndNotify(applicationContext) }
            jobFinished(params, false)
        }, "notif-job").start()
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
