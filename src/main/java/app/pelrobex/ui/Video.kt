/*
 * The details page calls a series' episodes its videos, as the Stremio meta does: the same class.
 */
package app.pelrobex.ui

typealias Video = Episode
