/*
 * Runs ResolveSourceJob on the IO dispatcher with the saved account, token and service base, and
 * returns without doing anything when the account or token is blank.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerSyncTask(private val activity: MainActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new ServerSyncTask(..., null)`; the trailing Continuation is unused. */
    constructor(activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        val account = SyncStore.getAccount(activity)
        val token = SyncStore.getToken(activity)
        if (account.isBlank() || token.isBlank()) return
        val serviceBase = SyncStore.getServiceBase(activity).ifBlank { "https://tvservice.example" }
        if (serviceBase.isBlank()) return
        withContext(Dispatchers.IO) {
            ResolveSourceJob(serviceBase, account, token, activity)()
        }
    }
}
