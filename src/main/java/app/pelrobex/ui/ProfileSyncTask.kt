/*
 * Pushes the profile list (and the current profile's library) to the service after a profile was
 * edited or deleted: runs ResolveSourceJob on the IO pool with the stored account, token and
 * service base (default https://service.example); nothing happens without an account and token.
 */
package app.pelrobex.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileSyncTask(private val context: Context) : suspend (CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new ProfileSyncTask(activity, null)`. */
    constructor(context: Context, completion: kotlin.coroutines.Continuation<*>?) : this(context)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val account = SyncStore.getAccount(context)
        val token = SyncStore.getToken(context)
        if (account.isBlank() || token.isBlank()) return
        val base = SyncStore.getServiceBase(context).ifBlank { "https://service.example" }
        withContext(Dispatchers.IO) { ResolveSourceJob(base, account, token, context).run() }
    }
}
