/*
 * Immutable value for a tile: an optional percentage, a count, three flags and a rank, with
 * equality, hashing and a text form over all six fields.
 */
package app.pelrobex.ui;

public final class TileState {
    public final Integer cwPct;
    public final int newEps;
    public final boolean inList;
    public final boolean done;
    public final boolean theaters;
    public final int rank;

    @Override // java.lang.Object
    public final String toString() {
        return "TileState(cwPct=" + this.cwPct + ", newEps=" + this.newEps + ", inList=" + this.inList + ", done=" + this.done + ", theaters=" + this.theaters + ", rank=" + this.rank + ")";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Integer num = this.cwPct;
        // Uses the usual factor-31 chain: a null cwPct counts as 0, and each boolean counts as
        // 1231 or 1237, the values Boolean.hashCode uses.
        return ((((((((((num == null ? 0 : num.hashCode()) * 31) + this.newEps) * 31) + (this.inList ? 1231 : 1237)) * 31) + (this.done ? 1231 : 1237)) * 31) + (this.theaters ? 1231 : 1237)) * 31) + this.rank;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TileState)) {
            return false;
        }
        TileState tileState = (TileState) other;
        // All six fields take part, just as in hashCode, so equal tiles hash alike.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.cwPct, tileState.cwPct) && this.newEps == tileState.newEps && this.inList == tileState.inList && this.done == tileState.done && this.theaters == tileState.theaters && this.rank == tileState.rank;
    }

    public TileState(Integer num, int i, boolean z, boolean z2, boolean z3, int i2) {
        this.cwPct = num;
        this.newEps = i;
        this.inList = z;
        this.done = z2;
        this.theaters = z3;
        this.rank = i2;
    }

    /**
     * Each set bit of {@code mask} replaces the matching argument with its default.
     */
    public TileState(int i, boolean z, boolean z2, boolean z3, int mask) {
        // This constructor always sets cwPct to null and rank to 0. Mask bits 2, 4, 8 and 16 reset
        // newEps, inList, done and theaters, and bit 1 has no effect. For example, mask 6 zeroes
        // newEps and clears inList, while done and theaters keep the values passed in.
        this(null, (mask & 2) != 0 ? 0 : i, (mask & 4) != 0 ? false : z, (mask & 8) != 0 ? false : z2, (mask & 16) != 0 ? false : z3, 0);
    }
}
