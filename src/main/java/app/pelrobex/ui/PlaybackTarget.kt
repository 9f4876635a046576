/*
 * The episode the player loads the episode list for: the stream context (imdb id, season, episode).
 */
package app.pelrobex.ui

typealias PlaybackTarget = StreamCtx
