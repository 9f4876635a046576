/*
 * Immutable value holding one playable item's identity, show and episode labels, sizes, intro and
 * credits markers, subtitle paths, state, timestamp and backing file. The constructor only copies
 * its arguments. equals, hashCode and toString all cover the same sixteen fields, so two instances
 * built from equal values compare equal and hash alike, and can serve as set members or map keys.
 */
package app.pelrobex.ui;

import java.io.File;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class MediaItem2 {
    public final String itemId;
    public final String itemType;
    public final String showName;
    public final String episodeName;
    public final int season;
    public final int episode;
    public final String poster;
    public final long sizeBytes;
    public final long durationMs;
    public final long introFrom;
    public final long introTo;
    public final long creditsFrom;
    /**
     * subPaths is a raw List stored as passed, so equality and hashing follow whatever that list
     * reports at the time of the call.
     */
    public final List subPaths;
    public final String state;
    public final long timestamp;
    public final File mediaFile;

    public MediaItem2(String itemId, String itemType, String showName, String episodeName, int season, int episode, String poster, long sizeBytes, long durationMs, long introFrom, long introTo, long creditsFrom, List subPaths, String state, long timestamp, File mediaFile) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.itemId = itemId;
        this.itemType = itemType;
        this.showName = showName;
        this.episodeName = episodeName;
        this.season = season;
        this.episode = episode;
        this.poster = poster;
        this.sizeBytes = sizeBytes;
        this.durationMs = durationMs;
        this.introFrom = introFrom;
        this.introTo = introTo;
        this.creditsFrom = creditsFrom;
        this.subPaths = subPaths;
        this.state = state;
        this.timestamp = timestamp;
        this.mediaFile = mediaFile;
    }

    @Override
    public final String toString() { return "Item(id=" + itemId + ", type=" + itemType + ", showName=" + showName + ", epName=" + episodeName + ", season=" + season + ", episode=" + episode + ", poster=" + poster + ", sizeBytes=" + sizeBytes + ", durMs=" + durationMs + ", introFrom=" + introFrom + ", introTo=" + introTo + ", credits=" + creditsFrom + ", subPaths=" + subPaths + ", state=" + state + ", ts=" + timestamp + ", media=" + mediaFile + ")"; }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, in field
        // declaration order, so reordering these lines changes every hash; int overflow simply
        // wraps.
        int result = (((Objects.hashCode(itemId) * 31 + Objects.hashCode(itemType)) * 31 + Objects.hashCode(showName)) * 31 + Objects.hashCode(episodeName)) * 31;
        // season and episode are plain ints added directly; e.g. season 2 and episode 5 add 2,
        // then after another ×31 step add 5.
        result = (result + season) * 31 + episode;
        result = result * 31;
        // Nullable object fields are given a null case here: a null poster contributes 0 to the
        // hash.
        String posterValue = poster;
        result = ((result + (posterValue == null ? 0 : posterValue.hashCode())) * 31 + Long.hashCode(sizeBytes));
        result = (result * 31 + Long.hashCode(durationMs)) * 31 + Long.hashCode(introFrom);
        result = (result * 31 + Long.hashCode(introTo)) * 31 + Long.hashCode(creditsFrom);
        result = ((result * 31 + Objects.hashCode(subPaths)) * 31 + state.hashCode()) * 31 + Long.hashCode(timestamp);
        return result * 31 + Objects.hashCode(mediaFile);
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-cut first, then a type check that also rejects null, because instanceof
        // is false for null.
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaItem2)) {
            return false;
        } else {
            MediaItem2 item = (MediaItem2)other;
            // The first field that differs ends the comparison; primitive fields use !=, and
            // object fields go through Intrinsics.areEqual.
            if (!Intrinsics.areEqual(itemId, item.itemId)) {
                return false;
            } else if (!Intrinsics.areEqual(itemType, item.itemType)) {
                return false;
            } else if (!Intrinsics.areEqual(showName, item.showName)) {
                return false;
            } else if (!Intrinsics.areEqual(episodeName, item.episodeName)) {
                return false;
            } else if (season != item.season) {
                return false;
            } else if (episode != item.episode) {
                return false;
            } else if (!Intrinsics.areEqual(poster, item.poster)) {
                return false;
            } else if (sizeBytes != item.sizeBytes) {
                return false;
            } else if (durationMs != item.durationMs) {
                return false;
            } else if (introFrom != item.introFrom) {
                return false;
            } else if (introTo != item.introTo) {
                return false;
            } else if (creditsFrom != item.creditsFrom) {
                return false;
            } else if (!Intrinsics.areEqual(subPaths, item.subPaths)) {
                return false;
            } else if (!Intrinsics.areEqual(state, item.state)) {
                return false;
            } else if (timestamp != item.timestamp) {
                return false;
            } else {
                return Intrinsics.areEqual(mediaFile, item.mediaFile);
            }
        }
    }
}
