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
        emailInput: EditText,
        passwordInput: EditText,
    ) {
        // Only the password is trimmed; the email is sent as typed.
        val k = AccountService.defaultInstance.signIn(
            context = activity,
            instanceBase = base,
            email = emailInput.text.toString(),
            password = passwordInput.text.toString().trim(),
            mode = "signup",
        )
        // On success, any pending job is cancelled before onSignedIn receives the base and whether
        // the account was created.
        if (!k.ok) { activity.showMessage(k.error ?: "Couldn't create the account") }
        else { activity.pendingJob?.let { it.cancel() }; activity.onSignedIn(base, k.created) }
    }
