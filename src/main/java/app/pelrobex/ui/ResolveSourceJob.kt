/*
 * Library / account sync, save side: after the service's state has been read
 * (AccountService.reportSession: GET {base}/tvapp/state?e=&t=), the local state
 * (SyncStore.buildSyncJson) is saved back to the same address with a POST. A "state" in the
 * answer is imported. Callers choose the base (stored service base or their default) and pass the
 * stored e-mail and token. It runs as a withContext block or through run/execute/invoke/resolve;
 * false when nothing was saved.
 */
package app.pelrobex.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ResolveSourceJob(private val base: String, private val account: String, private val token: String, private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = run()

    suspend fun run(): Boolean = resolve(base, account, token, context)

    suspend fun execute(): Boolean = run()

    suspend operator fun invoke(): Boolean = run()

    companion object {
        @JvmStatic
        suspend fun resolve(base: String, account: String, token: String, context: Context): Boolean {
            if (base.isBlank() || account.isBlank() || token.isBlank()) return false
            val url = "${base.trimEnd('/')}/tvapp/state?e=" + java.net.URLEncoder.encode(account, "UTF-8") + "&t=$token"
            val answer = ResponseCache.upload(url, SyncStore.buildSyncJson(context)) ?: return false
            answer.optJSONObject("state")?.let { SyncStore.importState(context, it) }
            return true
        }
    }
}

/** The save in function form (ConfigLoadCoroutine): the local state to {base}/tvapp/state. */
suspend fun resolveSourceJob(base: String, account: String, token: String, context: Context): Boolean =
    ResolveSourceJob.resolve(base, account, token, context)
