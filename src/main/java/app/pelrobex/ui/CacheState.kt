/*
 * The cache generation: StreamUtilsKt's cacheVersion, 0 until the first load of cached data has
 * been counted; the periodic refresh reports the session only once it is above 0.
 */
package app.pelrobex.ui

object CacheState {
    @JvmStatic var cacheVersion: Int
        get() = app.pelrobex.ui.cacheVersion
        set(value) { app.pelrobex.ui.cacheVersion = value }
}
