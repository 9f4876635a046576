/*
 * Runs the sync job on the IO dispatcher with the stored account and token, and skips it when
 * either is blank. A blank service base falls back to a built-in default.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine: runs the sync job against the service base when an account and token are stored. */
class ServerSyncLoader(private val activity: MainActivity) {
    suspend fun load() {
        val acct = SyncStore.getAccount(activity)
        val tok = SyncStore.getToken(activity)
        if (acct.isBlank() || tok.isBlank()) return

        val base = SyncStore.getServiceBase(activity)
        val effectiveBase = if (base.isBlank()) "https://sync.example" else base
        if (effectiveBase.isBlank()) return
        withContext(Dispatchers.IO, ResolveSourceJob(effectiveBase, acct, tok, activity))
    }
}
