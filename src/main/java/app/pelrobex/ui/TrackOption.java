/*
 * A single selectable track: a display label, the Tracks.Group it belongs to, and the track's
 * index within that group. Two options are equal only when all three match.
 */
package app.pelrobex.ui;

import androidx.media3.common.Tracks;

import kotlin.jvm.internal.Intrinsics;

public final class TrackOption {
    public final String label;
    public final Tracks.Group group;
    public final int track;

    public TrackOption(String str, Tracks.Group group, int i) {
        this.label = str;
        this.group = group;
        this.track = i;
    }

    public final boolean equals(Object obj) {
        TrackOption trackOption;
        if (this == obj) {
            return true;
        }
        return (obj instanceof TrackOption) && Intrinsics.areEqual(this.label, (trackOption = (TrackOption) obj).label) && Intrinsics.areEqual(this.group, trackOption.group) && this.track == trackOption.track;
    }

    public final int hashCode() {
        // Combines the fields as (label * 31 + group) * 31 + track. For example, if the label hash
        // is 2, the group hash is 5 and the track is 1, the result is (62 + 5) * 31 + 1 = 2078.
        // Label and group are dereferenced directly, so both must be non-null.
        return ((this.group.hashCode() + (this.label.hashCode() * 31)) * 31) + this.track;
    }

    public final String toString() {
        String str = this.label;
        Tracks.Group group = this.group;
        int i = this.track;
        return "Opt(label=" + str + ", group=" + group + ", track=" + i + ")";
    }
}
