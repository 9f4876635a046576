/*
 * Runs the startup sequence. It reports the session and signs out if the session has expired. For
 * an online session it opens the profile manager or picker when needed, syncs access info and
 * refreshes the home screen. It also installs an assigned addon when none exist and shows
 * onboarding. Most steps catch their own errors, so one failure does not stop the rest.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity
import kotlinx.coroutines.launch

suspend fun runAppStartup(activity: MainActivity) {
    val key = activity.getDeviceKey()
    // A failed report is treated as offline, which skips every online-only step below.
    val isOnline = try { AccountService.reportSession(activity) } catch (e: Exception) { false }

    // Session expired — sign out and stop the startup work
    if (AccountService.sessionExpired) {
        // Sign-out and the login screen run on the UI thread, and the return stops all later
        // startup steps.
        activity.runOnUiThread(Task {
            FirebaseHelper.signOut()
            activity.clearSession()
            activity.showLogin()
        })
        return
    }

    if (isOnline) {
        MainActivity.onSessionReported(activity, key)
    }
    // Auto-open the profile manager when no profiles exist yet
    if (!activity.profileManagerOpened && isOnline && !activity.suppressStartupDialogs) {
        val profiles = SyncStore.loadProfiles(activity)
        val hasServiceBase = SyncStore.getServiceBase(activity).isNotBlank() || "https://portal.example".isNotBlank()
        if (profiles.isEmpty() && hasServiceBase && !activity.isAdmin()) {
            activity.profileManagerOpened = true
            try { activity.showProfileManager(true) } catch (e: Throwable) {}
        }
    }
    // Fetch latest account status to sync subscription days and flash message
    try {
        val status = StreamRepository.checkAccess(activity, SyncStore.getAccount(activity))
        if (status != null) {
            SyncStore.saveAccessInfo(activity, status.daysLeft, status.expires)
            if (status.flashMsg.isNotBlank()) {
                MainActivity.showFlashMessage(activity, status.flashId, status.flashMsg)
            }
        }
    } catch (e: Throwable) {}

    if (isOnline && activity.currentScreen == "Home") {
        try { activity.refreshHomeRows() } catch (e: Throwable) {}
        try { activity.refreshHomeHeader() } catch (e: Throwable) {}
        // Launched in the activity scope without waiting, so the steps below do not wait for the
        // series episode fetches.
        activity.scope.launch { refreshSeriesList(this, activity) }
    }
    // Install the assigned addon when none are installed yet
    val siteUrl = SyncStore.getServiceBase(activity)
    if (siteUrl.isNotBlank() && SyncStore.loadAddons(activity).isEmpty()) {
        try {
            // Access is checked a second time here to read the assigned addon; if the manifest
            // name can't be fetched, the addon is added under the default name.
            val status = StreamRepository.checkAccess(activity, SyncStore.getAccount(activity))
            val addonUrl = status?.assignedAddon
            if (addonUrl != null) {
                val name = try { StreamRepository.fetchManifest(addonUrl)?.name } catch (e: Throwable) { null }
                SyncStore.addAddon(activity, Addon(addonUrl, name ?: "PelroBex"))
            }
        } catch (e: Exception) { /* silently fail */ }
    }
    // Auto-open Who's watching on startup (never show to admin)
    if (!activity.suppressStartupDialogs && !activity.isAdmin() && activity.currentScreen == "Home") {
        if (SyncStore.isGuest(activity) && SyncStore.loadProfiles(activity).isNotEmpty()) {
            activity.showProfilePicker()
        }
    }
    // Show onboarding walkthrough
    try { MainActivity.showOnboarding(activity) } catch (e: Throwable) {}
    // The in-app update check (BackgroundTask2 type 3): nothing else in the app starts it.
    if (isOnline) activity.checkForUpdate()
}
