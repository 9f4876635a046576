/*
 * The account layer as the sign-in, startup, library-sync, delete-account, push and live-TV code
 * calls it. It works through AccountService on the stored account, token and
 * service base in SyncStore: authenticate posts {base}/tvapp/auth, validate and syncLibrary
 * report the session (pull /tvapp/state, import, push the local state back), deleteAccount posts
 * {base}/tvapp/delete, register sends the push token, launchPlayer opens the player for a stream.
 */
package app.pelrobex.ui

import android.content.Context
import android.content.Intent
import app.pelrobex.PlayerActivity

object AccountRepository {
    /** This object, for callers that read AccountRepository.instance. */
    @JvmField
    val instance: AccountRepository = this

    /** Set when /tvapp/state answered 401/403: the stored session is no longer valid. */
    @JvmStatic
    val sessionExpired: Boolean get() = AccountService.sessionExpired

    /** Signs in (mode "signin") or creates the account (mode "signup"); a blank name is not sent. */
    suspend fun authenticate(context: Context, email: String, password: String, name: String, mode: String): AuthResult =
        AccountService.signIn(context, email, password, name, mode)

    /** Reports the session; false when it could not be reported or has expired (see sessionExpired). */
    suspend fun validate(context: Context): Boolean = AccountService.reportSession(context)

    /** Library sync: pulls the server state into SyncStore, then pushes the merged local state. */
    suspend fun syncLibrary(context: Context): Boolean = AccountService.reportSession(context)

    suspend fun deleteAccount(context: Context): Boolean = AccountService.deleteAccount(context)

    /** Registers this device's push token with the service for the signed-in account. */
    @JvmStatic
    fun register(context: Context, pushToken: String) = AccountService.registerPushToken(context, pushToken)

    /** Opens the player; subKey goes along, and context (the live channel's JSON context) as the "live" extra the player reads. */
    fun launchPlayer(ctx: Context, url: String, title: String, id: String, subKey: String? = null, context: String? = null) {
        ctx.startActivity(
            Intent(ctx, PlayerActivity::class.java)
                .putExtra("url", url).putExtra("title", title).putExtra("id", id)
                .putExtra("subKey", subKey).putExtra("live", context)
        )
    }
}
