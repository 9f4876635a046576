/*
 * Re-checks the saved account's access and stores the returned days-left and expiry. The home
 * screen is refreshed only when something changed.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

suspend fun resolveSource(view: MainActivity) {
    val before = SyncStore.getAccessExpiry(view) to SyncStore.getAccessDaysLeft(view)
    val account = StreamRepository.checkAccess(view, SyncStore.getAccount(view)) ?: return
    SyncStore.saveAccessInfo(view, account.daysLeft, account.expiry)
    val addon = account.addonUrl
    // On first use, an addon supplied by the account is saved under its manifest name, with a
    // fixed label if the fetch fails; the expiry comparison is then skipped.
    if (addon != null && SyncStore.loadAddons(view).isEmpty()) {
        var label = "CouchKing"
        try {
            val manifest = StreamRepository.fetchManifest(addon)
            label = manifest?.name ?: "CouchKing"
        } catch (_: Throwable) { }
        SyncStore.addAddon(view, SavedAccount(addon, label))
        try {
            view.reloadAddons()
        } catch (_: Throwable) { }
        view.refreshHome()
        return
    }
    if (before != (account.expiry to account.daysLeft)) {
        view.refreshHome()
    }
}
