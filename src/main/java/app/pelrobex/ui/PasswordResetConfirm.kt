/*
 * Submits the email, trimmed code and new password to the reset endpoint; on success it signs in
 * with the new password and completes sign-in, otherwise it shows the server's error or a default
 * message.
 */
package app.pelrobex.ui

import android.widget.EditText
import app.pelrobex.MainActivity
import org.json.JSONObject

class PasswordResetConfirm(private val activity: MainActivity, private val email: String, private val codeField: EditText, private val passwordField: EditText) {
    suspend fun confirm() {
        val host = SyncStore.getServiceBase(activity)
        val host2 = if (host.isBlank()) "https://api.example" else host
        val response = ResponseCache.upload(
            "$host2/tvapp/reset", JSONObject()
                .put("email", this.email).put("code", codeField.text.toString().trim())
                .put("password", passwordField.text.toString())
        )
        // A null response, a missing ok flag and a false ok flag all count as failure.
        if (response == null || !response.optBoolean("ok")) {
            var msg = if (response != null) response.optString("error") else null
            if (msg == null || msg.isBlank()) {
                msg = "Wrong or expired code"
            }
            activity.showMessage(msg)
        } else {
            activity.showMessage("Password updated — signing you in")
            val result = AccountService.signIn(activity, this.email, passwordField.text.toString(), "", "signin")
            // If the automatic sign-in fails, the user is sent back to the sign-in screen instead.
            if (result.ok) {
                MainActivity.completeSignIn(activity, this.email, false)
            } else {
                activity.showSignIn()
            }
        }
    }
}
