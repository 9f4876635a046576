/*
 * Immutable pair of an optional header text and an optional channel, where either or both may be
 * null. equals compares both fields with a null-safe check, and hashCode treats a null field as 0.
 * Rows with matching nulls are therefore equal and hash alike, which keeps them consistent in
 * hash-based collections.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class: GuideRow
 *
 * A row of the guide list, holding an optional header and an optional
 * channel.
 *
 * @param header header label, may be null.
 * @param channel channel of the row, may be null.
 */
public final class GuideRow {

    /**
     * Optional header label.
     */
    public final String header;

    /**
     * Optional channel of the row.
     */
    public final Channel channel;

    /**
     * Constructs a new guide row.
     *
     * @param header optional header label.
     * @param channel optional channel.
     */
    public GuideRow(String header, Channel channel) {
        this.header = header;
        this.channel = channel;
    }

/**
 * Method: equals
 *
 * Compares this {@link GuideRow} against another object for structural
 * equality of {@link #header} and {@link #channel}, using null-safe equality
 * checks.
 *
 * @param other object to compare.
 * @return {@code true} if both objects are the same instance or contain equal
 *         {@link #header} and {@link #channel} values; otherwise {@code false}.
 */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuideRow)) {
            return false;
        }
        GuideRow that = (GuideRow) other;
        // A header that is null on both sides counts as equal here, and so does a null channel
        // below.
        if (!Intrinsics.areEqual(this.header, that.header)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channel, that.channel)) {
            return false;
        }
        return true;
    }

/**
 * Method: hashCode
 *
 * Produces a hash code from {@link #header} and {@link #channel}. Null
 * fields contribute {@code 0}.
 *
 * @return hash code value for this {@link GuideRow}.
 */
    @Override
    public int hashCode() {
        int headerHash = 0;
        if (this.header != null) {
            headerHash = this.header.hashCode();
        }
        // The header part is scaled by 31 before the channel part is added, so swapping the two
        // values generally changes the hash.
        int i = headerHash * 31;

        int channelHash = 0;
        if (this.channel != null) {
            channelHash = this.channel.hashCode();
        }
        // With only a header, the result is header.hashCode()*31. With only a channel, it is
        // channel.hashCode(). A row with both null always hashes to 0.
        return i + channelHash;
    }

/**
 * Method: toString
 *
 * @return string representation of this {@link GuideRow}.
 */
    @Override
    public String toString() {
        return "GuideRow(header=" + this.header + ", channel=" + this.channel + ")";
    }
}
