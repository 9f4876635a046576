/*
 * Deletes the account on the server. On success it removes the stash saved under the trimmed,
 * lowercased account name, clears credentials, addons and user data, and returns to login. On
 * failure it only shows a message.
 */
package app.pelrobex.ui

import android.content.Context
import app.pelrobex.MainActivity

suspend fun MainActivity.accountDeleter() {
        val deleted = AccountRepository.deleteAccount(this)
        if (!deleted) { showMessage("Couldn't delete — check your connection"); return }
        val acct = AppPrefs.getAccount(this)
        getSharedPreferences("pelrobex", Context.MODE_PRIVATE).edit().remove("acctstash:" + acct.trim().lowercase()).apply()
        AppPrefs.setAccount(this, ""); AppPrefs.setToken(this, "")
        AppPrefs.saveAddons(this, emptyList())
        AppPrefs.clearUserData(this)
        showMessage("Account deleted"); resetToLogin()
}
