/*
 * Completes a sign-in by retrying an access check and a session report, storing access details and
 * any server-assigned add-on, and syncing the account. It may then show a message, and it always
 * ends with finishSignIn.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.delay

private suspend fun MainActivity.signInSync(email: String, min: Boolean) {
    var access: Access? = null
    var reported = false
    repeat(3) {
        if (access == null) access = StreamRepository.checkAccess(this, email)
        if (!reported) reported = AccountService.reportSession(this)
        // return@repeat only ends the current pass. Once both succeed, later passes skip both
        // calls and the delay, so they finish at once.
        if (access != null && reported) return@repeat
        delay(1200)
    }
    access?.let {
        SyncStore.saveAccessInfo(this, it.daysLeft, it.expires)
        // Install the server-assigned add-on when none is stored locally yet.
        val assigned = it.assignedAddon
        if (assigned != null && SyncStore.loadAddons(this).isEmpty()) {
            // A failed or nameless manifest falls back to "MediaHub".
            val n = runCatching { StreamRepository.fetchManifest(assigned)?.name }.getOrNull() ?: "MediaHub"
            SyncStore.addAddon(this, Addon(assigned, n))
        }
    }
    // A failed sync is swallowed so that finishSignIn still runs.
    runCatching { MainActivity.syncAccount(this) }
    if (!reported && !min) {
        // Session not reported and no profiles stored yet.
        if (SyncStore.loadProfiles(this).isEmpty()) {
            showMessage("Signed in — couldn't reach your service yet; your profiles appear once it syncs")
        }
    }
    finishSignIn()
}

/** The block completeSignIn launches: `SignInSyncTask(activity, email, created)`; created skips the "couldn't reach" note. */
class SignInSyncTask(private val activity: MainActivity, private val email: String, private val min: Boolean) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.signInSync(email, min)
}
