/*
 * Background account sync started by MainActivityTask 9: start(ctx) runs one session report
 * (AccountService.reportSession: pull /tvapp/state, import, push the local state) on the IO pool
 * when an account is stored, at most one at a time. threadStarted is the flag MainActivityTask
 * keeps for its own worker thread.
 */
package app.pelrobex.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object BackgroundSync {
    @JvmField @Volatile var threadStarted = false
    private val running = AtomicBoolean(false)

    fun start(ctx: Context) {
        val app = ctx.applicationContext ?: ctx
        if (!SyncStore.hasAccount(app) || SyncStore.getToken(app).isBlank()) return
        if (!running.compareAndSet(false, true)) return
        CoroutineScope(Dispatchers.IO).launch {
            try { AccountService.reportSession(app) } catch (_: Exception) { } finally { running.set(false) }
        }
    }
}
