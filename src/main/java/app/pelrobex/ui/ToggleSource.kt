/*
 * ToggleSource is the name the details pages (DetailPageBuilder, DetailsPageBuilder) give the
 * action of their Trailer (mode 3) and "Mark as watched" (mode 2) buttons: it is MainActivityAction2,
 * the action on a title's CatalogItem (a MediaMeta, whose sourceId is the trailer's YouTube id).
 */
package app.pelrobex.ui

typealias ToggleSource = MainActivityAction2
