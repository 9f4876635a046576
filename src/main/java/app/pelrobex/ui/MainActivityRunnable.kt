/*
 * UI-thread step that StartupCheckCoroutine posts when the service answered 401/403 for the
 * stored session (kind 11, J8): MainActivityTask 11 runs it, which signs the expired session out
 * (MainActivity.signOutExpired: push token dropped, session cleared, the login screen).
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

class MainActivityRunnable(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 11 || activity.isFinishing) return
        MainActivityTask(activity, 11).run()
    }
}
