/*
 * A row of the player's channel list (a sport header or a channel): the guide's row.
 */
package app.pelrobex.ui

typealias ChannelEntry2 = GuideRow
