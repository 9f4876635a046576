/*
 * A title's where-to-watch offers (stream, rent, buy, link) as the provider buttons pass them on.
 */
package app.pelrobex.ui

typealias Providers = StreamingOffers
