/*
 * Authenticates with the typed password and shows the error, or a fallback text, on failure; on
 * success it cancels any pending job and completes sign-in for base.
 */
package app.pelrobex.ui

import android.widget.EditText
import app.pelrobex.MainActivity

internal suspend fun signInJob(activity: MainActivity, base: String, pw: EditText) {
    val password = pw.text.toString()
    val auth = AccountRepository.authenticate(activity, base, password, "", "signin")
    if (!auth.ok) {
        activity.showMessage(auth.error ?: "Sign-in failed"); return
    }
    activity.pendingJob?.cancel()
    MainActivity.completeSignIn(activity, base, false)
}

/** The coroutine block that Java callers hand to launch: `new SignInJob(..., null)`. */
class SignInJob(private val activity: MainActivity, private val base: String, private val pw: EditText, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = signInJob(activity, base, pw)
}
