/*
 * Immutable triple of episode date, name and still image, with value equality over all three
 * fields in declaration order.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TmdbEpisode {
    public final String date, name, still;
    public TmdbEpisode(String date, String name, String still) {
        // Only still is passed to Intrinsics.checkNotNullParameter; date and name are stored without it.
        Intrinsics.checkNotNullParameter(still, "still");
        this.date = date;
        this.name = name;
        this.still = still;
    }

    @Override public String toString() {
        return "TmdbEp(date="+date+", name="+name+", still="+still+")";
    }

    @Override public int hashCode() {
        // hashCode needs still non-null. A null date or name, which the constructor
        // accepts, hashes as 0 here.
        int nn = (date == null ? 0 : date.hashCode()) * 31;
        return ((nn + (name == null ? 0 : name.hashCode())) * 31) + still.hashCode();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TmdbEpisode)) return false;
        TmdbEpisode tmdbEpisode = (TmdbEpisode) o;
        if (!Intrinsics.areEqual(this.date, tmdbEpisode.date)) return false;
        if (!Intrinsics.areEqual(this.name, tmdbEpisode.name)) return false;
        if (!Intrinsics.areEqual(this.still, tmdbEpisode.still)) return false;
        return true;
    }

}
