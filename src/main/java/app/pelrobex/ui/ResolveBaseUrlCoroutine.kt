/*
 * Reads the account, token and service base from AppPrefs and hands them to ServerProbe off the
 * main thread.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Probes the stored service base (or the default one when none is stored) on `Dispatchers.IO`,
 * provided an account and a token are set.
 */
suspend fun resolveBaseUrl(activity: MainActivity) {
    val account = AppPrefs.getAccount(activity)
    val token = AppPrefs.getToken(activity)
    // A blank account or token ends the call early, so no probe is made.
    if (account.isBlank() || token.isBlank()) return
    val base = AppPrefs.getServiceBase(activity)
        .let { if (it.isBlank()) "https://media-service.example" else it }
    if (base.isBlank()) return
    // withContext suspends the caller until ServerProbe returns on the IO pool.
    withContext(Dispatchers.IO) { ServerProbe(base, account, token, activity).run() }
}

/** The coroutine block that Java callers hand to launch: `new ResolveBaseUrlCoroutine(..., null)`. */
class ResolveBaseUrlCoroutine(private val activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resolveBaseUrl(activity)
}
