/*
 * Names MultiviewTile.kt and AddChannelTile.kt use for two listeners that stand under other names:
 * the tile's touch forwarder is TouchDispatcher, the "Add channel" tile's click is
 * MultiviewClickListener (code 0 opens the channel search).
 */
package app.pelrobex.ui

typealias DetectorTouchListener = TouchDispatcher

typealias MultiviewClickHandler = MultiviewClickListener
