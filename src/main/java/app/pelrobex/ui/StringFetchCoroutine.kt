/*
 * Suspending wrapper returning whatever JsonUtils.load yields for the path.
 */
package app.pelrobex.ui

internal suspend fun stringFetchCoroutine(path: String) = JsonUtils.load(path)
