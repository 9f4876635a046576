/*
 * Syncs the account library and returns its result without showing any message.
 */
package app.pelrobex.ui

import app.pelrobex.MainActivity

internal suspend fun libraryFetchJob(activity: MainActivity) =
    AccountRepository.syncLibrary(activity)
