/*
 * Creates an account from the two inputs and reports the result to the activity, either as an
 * error message or by completing sign-in.
 */
package app.pelrobex.ui

import android.widget.EditText
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

    private suspend fun CoroutineScope.signup(
        activity: MainActivity,
        base: String,
        passwordInput: EditText,
        nameInput: EditText,
    ) {
        // base is the e-mail (as in signInJob). Only the name is trimmed; the password is sent as typed.
        val k = AccountService.defaultInstance.signIn(
            context = activity,
            email = base,
            password = passwordInput.text.toString(),
            displayName = nameInput.text.toString().trim(),
            mode = "signup",
        )
        // On success, any pending job is cancelled before onSignedIn receives the base and whether
        // the account was created.
        if (!k.ok) { activity.showMessage(k.error ?: "Couldn't create the account") }
        else { activity.pendingJob?.let { it.cancel() }; activity.onSignedIn(base, k.created) }
    }

/** The sign-up form's coroutine block as SignUpClickAction hands it to launch: `new SignupCoroutine(..., null)`. */
class SignupCoroutine(private val activity: MainActivity, private val email: String, private val passwordField: EditText, private val nameField: EditText, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.signup(activity, email, passwordField, nameField)
}
