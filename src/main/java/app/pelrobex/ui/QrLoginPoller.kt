/*
 * Runs two nested loops. The outer loop obtains a nonce, retrying until the server returns one,
 * and shows the matching QR image. The inner loop polls that nonce every 2.5 seconds. A "done"
 * state stores the account email, the token and an optional display name, then notifies
 * MainActivity. An "expired" state ends the inner loop, and the stored auth token decides whether
 * to stop or to issue a new code.
 */
package app.pelrobex.ui

import android.widget.ImageView
import app.pelrobex.MainActivity
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject

/**
 * QR-code sign-in loop for [app.pelrobex.MainActivity]: requests a login
 * nonce, shows its QR code in [qrView] and polls the server until the sign-in
 * completes. An expired code is replaced with a fresh one; the loop also ends
 * once the given scope is no longer active.
 */
internal class QrLoginPoller(
    private val activity: MainActivity,
    private val qrView: ImageView,
) {
    suspend fun load(scope: CoroutineScope) {
        // A configured server URL takes precedence, and a blank setting falls back to a built-in
        // default.
        val base = SyncStore.getServerUrl(activity).ifBlank { "https://media-hub.example" }
        while (scope.isActive) {
            // Start a login request and get a QR + nonce.
            var nonce = ""
            while (nonce.isBlank()) {
                // A null upload result becomes an empty object, whose optString returns "", so a
                // failed request is simply retried after 15 seconds.
                val o = Repository.upload("$base/tvapp/qr/new", JSONObject()) ?: JSONObject()
                nonce = o.optString("nonce")
                if (nonce.isBlank()) { delay(15000); if (!scope.isActive) return }
            }
            // enqueue starts the image load asynchronously and returns at once, so polling begins
            // while the QR image may still be loading.
            qrView.context.imageLoader.enqueue(
                ImageRequest.Builder(qrView.context).data("$base/tvapp/qr/png?nonce=$nonce").target(qrView).build()
            )
            // Poll until approved, the code expires, or the scope is cancelled.
            var done = false
            while (scope.isActive && !done) {
                delay(2500)
                // The delay comes before the request, so the first poll happens 2.5 seconds after
                // the QR is shown. A null response skips to the loop condition, which re-checks
                // the scope.
                val s = Repository.fetch("$base/tvapp/qr/poll?nonce=$nonce") ?: continue
                when (s.optString("state")) {
                    "done" -> {
                        val email = s.optString("email")
                        val token = s.optString("token")
                        val name = s.optString("name")
                        val prev = SyncStore.getAccountEmail(activity)
                        // Signing in as a different email (compared case-insensitively) wipes the
                        // previous account's data before the new email is stored.
                        if (prev.isNotBlank() && !prev.equals(email, ignoreCase = true)) SyncStore.clearAccountData(activity)
                        SyncStore.setAccountEmail(activity, email); SyncStore.setSyncEmail(activity, email); SyncStore.setProfileEmail(activity, email)
                        if (name.isNotBlank()) activity.getSharedPreferences("pelrobex", 0).edit().putString("localName", name).apply()
                        // The token is written before onSignedIn runs, and the check after the
                        // inner loop reads this stored token to decide whether to return.
                        SyncStore.setAuthToken(activity, token)
                        MainActivity.onSignedIn(activity, s.optString("email"), false)
                        done = true
                    }
                    "expired" -> done = true
                    // Any other state: keep polling.
                }
            }
            // If signed in, stop; otherwise loop and issue a fresh QR.
            if (SyncStore.getAuthToken(activity).isNotBlank()) return
        }
    }
}
