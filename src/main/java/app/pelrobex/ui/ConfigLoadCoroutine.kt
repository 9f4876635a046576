/*
 * Loads the stored account, token and service base, then runs resolveSourceJob with them inside
 * withContext(Dispatchers.IO).
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Skips when either stored value is missing; an empty service base falls back to the default host.
internal suspend fun configLoadCoroutine(activity: MainActivity) {
    val b=SyncStore.getAccount(activity);val tok=SyncStore.getToken(activity)
    if(b.isBlank() || tok.isBlank()) return
    val syncedUrl=SyncStore.getServiceBase(activity);val base=if(syncedUrl.isBlank()) "https://playdeck.example" else syncedUrl
    // After the fallback the base is never blank, so this check always passes.
    if(!base.isBlank()) withContext(Dispatchers.IO) { resolveSourceJob(base,b,tok,activity) }
}
