/*
 * One audio track offered by the player's track picker: the media3 track group and the index of the
 * track within it, which the picker turns into a TrackSelectionOverride.
 */
package app.pelrobex.ui

import androidx.media3.common.Tracks

data class TrackChoice(@JvmField val group: Tracks.Group, @JvmField val track: Int)
