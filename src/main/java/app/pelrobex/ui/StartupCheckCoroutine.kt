/*
 * Validates the stored account at startup and refreshes the UI only on success, treating a thrown
 * exception as failure.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

suspend fun startupCheck(activity: MainActivity) {
    // This is read before validation so that reloadIfServiceBaseChanged can compare it with the
    // base afterwards.
    val prevServiceBase = activity.currentServiceBase()
    val ok = try { AccountRepository.instance.validate(activity) } catch (e: Exception) { false }
    // An expired session takes priority over the result: a runnable is posted to the UI thread and
    // no refresh runs.
    if (AccountRepository.sessionExpired) {
        activity.runOnUiThread(MainActivityRunnable(activity, 11))
        return
    }
    if (ok) {
        if (activity.currentPage == "Home") runCatching { activity.refreshHome() }
        runCatching { activity.refreshAccount() }
        MainActivity.reloadIfServiceBaseChanged(activity, prevServiceBase)
    }
}

/** The coroutine block that Java callers hand to launch: `new StartupCheckCoroutine(..., null)`. */
class StartupCheckCoroutine(private val activity: MainActivity, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = startupCheck(activity)
}
