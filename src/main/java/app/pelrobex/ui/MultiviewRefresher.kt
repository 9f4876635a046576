/*
 * Fetches the multiview guide, then the games.
 */
package app.pelrobex.ui

import app.pelrobex.MultiviewActivity

internal class MultiviewRefresher(private val act: MultiviewActivity) {
    suspend fun invoke() {
        MultiviewActivity.fetchGuide(act)
        MultiviewActivity.fetchGames(act)
    }
}
