/*
 * The series the player is playing episodes of: its id (the imdb id), from which the episode keys
 * <id>:<season>:<episode> for watched marks are built.
 */
package app.pelrobex.ui

data class PlaybackSource(@JvmField val id: String)
