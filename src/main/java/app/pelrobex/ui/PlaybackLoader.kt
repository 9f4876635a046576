/*
 * Resolves the playback source for a signed-in user: it returns early without an account and
 * token, picks the stored or default service host, and runs the resolve job on the IO dispatcher.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaybackLoader(private val activity: PlayerActivity) {
    suspend fun load() {
        val account = SyncStore.getAccount(activity)
        val token = SyncStore.getToken(activity)
        if (account.isBlank() || token.isBlank()) return
        var host = SyncStore.getServiceBase(activity)
        if (host.isBlank()) host = "https://api.example"
        if (host.isBlank()) return
        withContext(Dispatchers.IO) {
            ResolveSourceJob(host, account, token, activity).execute()
        }
    }
}
