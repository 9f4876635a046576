/*
 * Reads the account and token from SyncStore and runs ResolveSourceJob only when both are present.
 * A blank stored service base is replaced with a built-in default.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Starts [ResolveSourceJob] once account and token are present. */
class PlayerSetupJob2(
    private val activity: PlayerActivity,
) {
    suspend fun run() {
        val account = SyncStore.getAccount(activity)
        val token = SyncStore.getToken(activity)
        // If either the account or the token is missing, nothing is started at all.
        if (account.isBlank() || token.isBlank()) return
        val serviceBase =
            SyncStore.getServiceBase(activity).let { if (it.isBlank()) "https://service.example" else it }
        if (!serviceBase.isBlank()) {
            // run suspends until ResolveSourceJob finishes within the Dispatchers.IO context.
            withContext(Dispatchers.IO) {
                ResolveSourceJob(serviceBase, account, token, activity).run()
            }
        }
    }
}
