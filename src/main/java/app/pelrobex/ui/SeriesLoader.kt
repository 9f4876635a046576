/*
 * Fetches the "series" entry for the given id through JsonUtils.
 */
package app.pelrobex.ui

/** Coroutine: loads the "series" entry for the given id. */
class SeriesLoader(private val series: String) {
    suspend fun load(): Any? = JsonUtils.fetch("series", series)
}
