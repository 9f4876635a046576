/*
 * Account creation from the sign-up form (J2): posts {base}/tvapp/auth with mode "signup", the
 * e-mail, the trimmed password and the name (AccountService.signIn, stored or default service
 * base). On failure the server's error (or a fallback) is shown; on success a pending job is
 * cancelled and the activity's onSignedIn gets the e-mail and whether the account was created.
 */
package app.pelrobex.ui

import android.widget.EditText
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

class CreateAccountTask(private val activity: MainActivity, private val email: String, private val passwordField: EditText, private val nameField: EditText) : suspend (CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new CreateAccountTask(..., null)`. */
    constructor(activity: MainActivity, email: String, passwordField: EditText, nameField: EditText, completion: kotlin.coroutines.Continuation<*>?) : this(activity, email, passwordField, nameField)

    override suspend fun invoke(scope: CoroutineScope) {
        val result = AccountRepository.authenticate(activity, email, passwordField.text.toString().trim(), nameField.text.toString().trim(), "signup")
        if (!result.ok) { activity.showMessage(result.error ?: "Couldn't create the account"); return }
        activity.pendingJob?.cancel()
        activity.onSignedIn(email, result.created)
    }
}
