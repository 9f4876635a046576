/*
 * Reads the stored sync credentials and, only when both account and token are non-blank, resolves
 * the playback source on the IO dispatcher using the stored service base or a default URL.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.resolvePlayerUrl(activity: PlayerActivity) {
    val account = SyncStore.getAccount(activity)
    val token = SyncStore.getToken(activity)
    if (account.isBlank() || token.isBlank()) return
    val serviceBase = SyncStore.getServiceBase(activity)
    val baseUrl = serviceBase.ifBlank { "https://sync.example" }
    if (baseUrl.isBlank()) return
    withContext(Dispatchers.IO) {
        ResolveSourceJob.resolve(baseUrl, account, token, activity)
    }
}
