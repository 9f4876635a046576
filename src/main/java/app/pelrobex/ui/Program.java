/*
 * Immutable value for one guide entry, with equality, hashing and text built from start, end and
 * title.
 */
package app.pelrobex.ui;

/**
 * A guide programme: start and end time and a title.
 */
public final class Program {
    public final long start;
    public final long end;
    public final String title;

    public Program(long start, long end, String title) {
        this.start = start;
        this.end = end;
        this.title = title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Program)) {
            return false;
        }
        Program other = (Program) obj;
        if (this.start != other.start || this.end != other.end || !kotlin.jvm.internal.Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long s = this.start;
        // Each long is folded to an int by XOR of its two halves, then the result is (startHash *
        // 31 + endHash) * 31 + title hash; for example, start 1 and end 2 give 31 + 2 = 33, and 33
        // * 31 = 1023 plus the title's hash.
        int hash = (((int) (s ^ (s >>> 32))) * 31) + ((int) (this.end ^ (this.end >>> 32)));
        return this.title.hashCode() + (hash * 31);
    }

    @Override
    public final String toString() {
        return "Prog(s=" + this.start + ", e=" + this.end + ", title=" + this.title + ")";
    }
}
