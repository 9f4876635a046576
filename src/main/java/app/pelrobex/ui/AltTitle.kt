/*
 * What the guide's game-feed callback needs of the channel row picked: its id (the key of the
 * game's feeds and of its "cklive:<id>" playback id). Channel is one.
 */
package app.pelrobex.ui

open class AltTitle(@JvmField val id: String)
