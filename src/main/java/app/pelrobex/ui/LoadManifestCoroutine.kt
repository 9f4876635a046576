/*
 * Pairs an account with its manifest, loaded through the response cache.
 */
package app.pelrobex.ui

import org.json.JSONObject

suspend fun loadManifestCoroutine(account: Addon): Pair<Addon, JSONObject?> =
    account to ResponseCache.load("${account.url}/manifest.json")
