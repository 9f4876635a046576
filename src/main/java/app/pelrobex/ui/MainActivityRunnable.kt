/*
 * UI-thread step that StartupCheckCoroutine posts when the service answered 401/403 for the
 * stored session (kind 11, J8): the device's push token is dropped, the session is cleared and the
 * login screen is shown, as AppStartupTask does for the same case.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 11 || activity.isFinishing) return
        FirebaseHelper.signOut()
        activity.clearSession()
        activity.showMessage("Your session has expired — please sign in again")
        activity.showLogin()
    }
}
