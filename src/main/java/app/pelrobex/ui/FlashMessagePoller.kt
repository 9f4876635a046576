/*
 * Repeatedly fetches the account's flash message from the service and shows it, once every 60
 * seconds, until the coroutine scope is cancelled.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.net.URLEncoder

/** Poll for the latest flash message every 60s and show it. */
private suspend fun CoroutineScope.pollFlashMessages(activity: MainActivity) {
    val account = SyncStore.getAccount(activity)
    val token   = SyncStore.getToken(activity)
    // Without both an account and a token, it returns at once and nothing is polled.
    if (account.isBlank() || token.isBlank()) return
    val base = SyncStore.getServiceBase(activity).ifBlank { "https://mediaservice.example" }
    while (isActive) {
        // A failed or malformed fetch is swallowed, so the loop continues and retries after the
        // usual delay.
        runCatching {
            val url = "$base/tvapp/flash?e=${URLEncoder.encode(account,"UTF-8")}&t=$token"
            val res = ResponseCache.fetchRemote(url)
            res?.optJSONObject("flash")?.let { fm ->
                MainActivity.showFlash(activity, fm.optString("id"), fm.optString("msg"))
            }
        }
        delay(60_000L)
    }
}

/** The poll loop as the activity starts it once the session is reported: `FlashMessagePoller(activity).run(scope)`. */
class FlashMessagePoller(private val activity: MainActivity) {
    suspend fun run(scope: CoroutineScope) = scope.pollFlashMessages(activity)
}
