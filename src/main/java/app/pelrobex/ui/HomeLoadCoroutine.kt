package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadHome() {
    val account = SyncStore.getAccount(this)
    val token = SyncStore.getToken(this)
    if (account.isBlank() || token.isBlank()) return
    // Falls back to the default service when none is configured
    val base = SyncStore.getServiceBase(this)
        .ifBlank { "https://backend.example" }
        .ifBlank { return }
    withContext(Dispatchers.IO) {
        ResolveSourceJob(base, account, token, this@loadHome).run()
    }
}

/** The coroutine block that Java callers hand to launch: `new HomeLoadCoroutine(..., null)`. */
class HomeLoadCoroutine(private val activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = activity.loadHome()
}
