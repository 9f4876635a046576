/*
 * The episode (season, episode) whose streams the player resolves: the player's episode entry.
 */
package app.pelrobex.ui

typealias EpisodeContext = EpisodeInfo
