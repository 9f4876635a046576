/*
 * Immutable value describing one selectable track: a label, the Tracks.Group that contains it, the
 * track's index inside that group, and a rank. equals, hashCode and toString all cover the same
 * four fields. Two instances built from equal parts therefore act as the same key in hash-based
 * collections.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.media3.common.Tracks;

/**
 * Class: RankedTrack
 *
 * A candidate track inside a {@link androidx.media3.common.Tracks.Group}
 * together with a label and a rank.
 */
public final class RankedTrack {

    /**
     * Label of the track candidate.
     */
    public final String label;

    /**
     * Track group that contains this candidate.
     */
    public final Tracks.Group group;

    /**
     * Index of this track within its group.
     */
    public final int track;

    /**
     * Rank of this candidate.
     */
    public final int rank;

    /**
     * Constructs a new candidate track entry.
     *
     * @param label label of the candidate.
     * @param group track group containing the candidate.
     * @param track index within the group.
     * @param rank rank of the candidate.
     */
    public RankedTrack(String label, Tracks.Group group, int track, int rank) {
        this.label = label;
        this.group = group;
        this.track = track;
        this.rank = rank;
    }

/**
 * Method: equals
 *
 * Compares this {@link RankedTrack} against another object for structural
 * equality based on {@link #label}, {@link #group}, {@link #track}, and
 * {@link #rank}.
 *
 * @param p other object to compare.
 * @return {@code true} if both objects are the same instance or contain equal fields.
 */
    @Override
    public boolean equals(Object p) {
        // The identity check returns early before any field comparison.
        if (this == p) {
            return true;
        }
        if (!(p instanceof RankedTrack)) {
            return false;
        }
        RankedTrack other = (RankedTrack) p;
        if (!Intrinsics.areEqual(this.label, other.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, other.group)) {
            return false;
        }
        // track and rank are primitive ints and are compared directly. label and group go through
        // Intrinsics.areEqual.
        if (this.track != other.track) {
            return false;
        }
        return this.rank == other.rank;
    }

/**
 * Method: hashCode
 *
 * Produces a hash code based on {@link #label}, {@link #group},
 * {@link #track}, and {@link #rank}.
 *
 * @return hash value.
 */
    @Override
    public int hashCode() {
        // label and group are dereferenced directly here, so hashCode requires both to be
        // non-null, even though equals never dereferences them.
        int i = (this.label.hashCode() * 31) + this.group.hashCode();
        // Uses the usual multiplier 31. With label hash L and group hash G, the result is
        // ((L*31+G)*31+track)*31+rank, and it wraps silently on int overflow.
        int i2 = (((i * 31) + this.track) * 31) + this.rank;
        return i2;
    }

/**
 * Method: toString
 *
 * @return string representation of this candidate track.
 */
    @Override
    public String toString() {
        return "Ranked(label=" + this.label + ", group=" + this.group + ", track=" + this.track + ", rank=" + this.rank + ")";
    }
}
