/*
 * Fetches the multiview guide first and then the games.
 */
package app.pelrobex.ui

import app.pelrobex.MultiviewActivity

internal class MultiviewLoader(private val act: MultiviewActivity) {
    suspend fun invoke() { MultiviewActivity.fetchGuide(act); MultiviewActivity.fetchGames(act) }
}
