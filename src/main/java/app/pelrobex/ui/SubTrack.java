/*
 * Value holder pairing a display label with a Media3 track group and a track index, with equality
 * and hashing over all three.
 */
package app.pelrobex.ui;

import androidx.media3.common.Tracks;

import kotlin.jvm.internal.Intrinsics;

public final class SubTrack {
    public final String label;
    public final Tracks.Group group;
    public final int track;

    public SubTrack(String label, Tracks.Group group, int track) {
        this.label = label;
        this.group = group;
        this.track = track;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubTrack)) {
            return false;
        }
        SubTrack subTrack = (SubTrack) other;
        if (!Intrinsics.areEqual(this.label, subTrack.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, subTrack.group)) {
            return false;
        }
        return this.track == subTrack.track;
    }

    @Override
    public final int hashCode() {
        // label must not be null or hashCode throws, while group may be null and counts as 0. The
        // result is (label hash × 31 + group hash) × 31 + track.
        int result = this.label.hashCode() * 31;
        Tracks.Group group = this.group;
        return (result + (group == null ? 0 : group.hashCode())) * 31 + this.track;
    }

    @Override
    public final String toString() {
        return "SubTrack(label=" + this.label + ", group=" + this.group + ", track=" + this.track + ")";
    }
}
