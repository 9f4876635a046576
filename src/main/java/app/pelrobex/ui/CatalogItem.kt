/*
 * What the details page's actions need of a title: id, type, name, poster and the source id of
 * its trailer (the YouTube id the trailer player opens). MediaMeta is one. Java reads the fields.
 */
package app.pelrobex.ui

open class CatalogItem(
    @JvmField val id: String,
    @JvmField val type: String,
    @JvmField val name: String,
    @JvmField val poster: String?,
    @JvmField val sourceId: String?,
)
