/*
 * Library / account sync, pull side: GET {base}/tvapp/state?e=<email>&t=<token> through
 * JsonFetcher (stream host rewrite included) and hand the whole document to SyncStore.importState.
 * HTTP 401/403 means the session is gone: AccountService.sessionExpired is set for the startup and
 * refresh loops, which sign out. true when a state was imported.
 */
package app.pelrobex.ui

import android.content.Context
import java.net.URLEncoder

class ServerProbe(private val base: String, private val account: String, private val token: String, private val context: Context) {
    suspend fun run(): Boolean = probe(base, account, token, context)

    companion object {
        @JvmStatic
        suspend fun probe(base: String, account: String, token: String, context: Context): Boolean {
            if (base.isBlank() || account.isBlank() || token.isBlank()) return false
            val url = "${base.trimEnd('/')}/tvapp/state?e=" + URLEncoder.encode(account, "UTF-8") + "&t=" + URLEncoder.encode(token, "UTF-8")
            val (state, code) = JsonFetcher(url).fetch()
            if (code == 401 || code == 403) { AccountService.sessionExpired = true; return false }
            SyncStore.importState(context, state ?: return false)
            return true
        }
    }
}
