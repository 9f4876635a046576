/*
 * Posts the email to the reset-request endpoint, falling back to a default host when no service
 * base is stored, then shows the code entry form and focuses the email field.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import org.json.JSONObject

class PasswordResetRequest(private val activity: MainActivity, private val email: String, private val form: LinearLayout, private val emailField: EditText) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java hands to launch: `new PasswordResetRequest(..., null)`; the trailing Continuation is unused. */
    constructor(activity: MainActivity, email: String, form: LinearLayout, emailField: EditText, completion: kotlin.coroutines.Continuation<*>?) : this(activity, email, form, emailField)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        send()
    }

    suspend fun send() {
        val host = SyncStore.getServiceBase(activity)
        val host2 = if (host.isBlank()) "https://api.example" else host
        ResponseCache.upload("$host2/tvapp/reset-request", JSONObject().put("email", this.email))
        // This message is shown whatever the upload returns.
        activity.showMessage("If that email has an account, the code is on its way")
        form.visibility = View.VISIBLE
        emailField.requestFocus()
    }
}
