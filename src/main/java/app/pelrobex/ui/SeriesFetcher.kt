/*
 * Loads series metadata by id through the shared repository.
 */
package app.pelrobex.ui

private suspend fun fetchSeries(seriesId: String): MediaMeta? =
    Repository.loadMeta("series", seriesId)
