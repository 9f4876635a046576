/*
 * When both an account email and a token are stored, resolves the server URL on the IO dispatcher,
 * using the saved server URL or a default base. Any exception is swallowed.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ServerUrlFetcher(private val act: MainActivity) {
    suspend fun invoke() {
        try {
            val email = SyncStore.getAccount(act)
            val token = SyncStore.getToken(act)
            if (email.isNotBlank() && token.isNotBlank()) {
                val base = SyncStore.getServerUrl(act).ifBlank { "https://app.example" }
                if (base.isNotBlank()) withContext(Dispatchers.IO) {
                    ServerUrlResolver(base, email, token, act).invoke()
                }
            }
        } catch (_: Exception) {}
    }
}
