/*
 * A full library / account sync against one server: pulls the remote state (ServerProbe),
 * then pushes the merged local state (ResolveSourceJob). The push is skipped when the session
 * has expired. true when both steps went through.
 */
package app.pelrobex.ui

import android.content.Context

class ServerUrlResolver(private val base: String, private val account: String, private val token: String, private val context: Context) {
    suspend operator fun invoke(): Boolean {
        val pulled = ServerProbe.probe(base, account, token, context)
        if (AccountService.sessionExpired) return false
        return ResolveSourceJob.resolve(base, account, token, context) && pulled
    }
}
