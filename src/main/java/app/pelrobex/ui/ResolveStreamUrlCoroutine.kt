/*
 * Resolves the source's imdbId into the player's resolvedId, which is left null when the lookup
 * fails.
 */
package app.pelrobex.ui

import app.pelrobex.PlayerActivity

/**
 * Looks the playing item up in the background; on any error the result stays null.
 */
suspend fun ResolveStreamUrlCoroutine(s: PlayerActivity, source: StreamCtx) {
    s.resolvedId = runCatching { JsonUtils.lookupId(source.imdbId) }.getOrNull()
}
