/*
 * Probes the saved service base, or a fixed default when none is saved, with the stored account
 * and token on the IO dispatcher; nothing happens if either credential is blank.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun probeSiteUrl(activity: PlayerActivity) {
    val account = SyncStore.getAccount(activity)
    val token = SyncStore.getToken(activity)
    if (account.isBlank() || token.isBlank()) return
    var url = SyncStore.getServiceBase(activity)
    if (url.isBlank()) url = "https://portal.example"
    if (url.isBlank()) return
    withContext(Dispatchers.IO) { ServerProbe.probe(url, account, token, activity) }
}
