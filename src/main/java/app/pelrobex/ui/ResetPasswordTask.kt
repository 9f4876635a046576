/*
 * The "Set new password" step of the password reset, as SignUpClickAction launches it:
 * PasswordResetConfirm posts {base}/tvapp/reset {email, code, password} and signs in on success.
 */
package app.pelrobex.ui

import android.widget.EditText
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope

class ResetPasswordTask(private val activity: MainActivity, private val email: String, private val codeField: EditText, private val passwordField: EditText) : suspend (CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new ResetPasswordTask(..., null)`. */
    constructor(activity: MainActivity, email: String, codeField: EditText, passwordField: EditText, completion: kotlin.coroutines.Continuation<*>?) : this(activity, email, codeField, passwordField)

    override suspend fun invoke(scope: CoroutineScope) = PasswordResetConfirm(activity, email, codeField, passwordField).confirm()
}
