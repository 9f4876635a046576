/*
 * Markers the service puts into redirect targets instead of a playable stream (too many devices,
 * not released, not aired, no stream, still downloading); RedirectResolver stops on a Location
 * that contains one. The same list stands in StreamUtilsKt.kt.
 */
package app.pelrobex.ui

object LinkChecker {
    @JvmField
    val subtitleCache: List<String> = listOf("_downloading", "ck-toomany", "ck-notreleased", "ck-unaired", "ck-nostream")
}
