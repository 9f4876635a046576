/*
 * Closed int range first..last, where every empty range (first greater than last) counts as the
 * same value for equality and hashing. EMPTY is 1..0 with step 1.
 */
package util.ranges;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Any two empty ranges are equal whatever their bounds, which matches hashCode returning
        // -1 for all of them.
        if (isEmpty() && ((IntRange) other).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) other;
        // Only the bounds are compared; step plays no part in equality or hashing.
        return this.first == intRange.first && this.last == intRange.last;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
