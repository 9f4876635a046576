/*
 * Immutable value describing one catalog row: a label, a type and a catalog id, plus optional
 * genre, tmdb, tmdbTv and ids, and a tmdbKind that defaults to "movie". The constructor resolves
 * defaults from a bit mask before storing anything. equals, hashCode and toString cover all eight
 * fields in the same order, so two rows built with the same resolved values compare equal.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Row {
    public final String label, type, catalogId, genre, tmdb, tmdbTv;
    public final String tmdbKind;
    public final List ids; // nullable
    // Set bits of mask make the matching optional arguments take their default values.
    public Row(String label, String type, String catalogId, String genre, String tmdb, String tmdbKind, String tmdbTv, List ids, int mask) {
        // Only bits 8 through 128 are read: 8 sets genre, 16 tmdb, 32 tmdbKind, 64 tmdbTv and 128
        // ids. For mask 40 (8 + 32), genre becomes null and tmdbKind becomes "movie", while the
        // other arguments are kept. Bits 1, 2 and 4 have no effect.
        genre = (mask & 8) != 0 ? null : genre; tmdb = (mask & 16) != 0 ? null : tmdb;
        tmdbKind = (mask & 32) != 0 ? "movie" : tmdbKind; tmdbTv = (mask & 64) != 0 ? null : tmdbTv; ids = (mask & 128) != 0 ? null : ids;
        // tmdbKind is passed to Intrinsics.checkNotNullParameter after defaulting, so a masked-in "movie" reaches it
        // rather than the caller's argument.
        Intrinsics.checkNotNullParameter(tmdbKind, "tmdbKind");
        this.label = label; this.type = type; this.catalogId = catalogId;
        this.genre = genre; this.tmdb = tmdb; this.tmdbKind = tmdbKind;
        this.tmdbTv = tmdbTv; this.ids = ids;
    }

    @Override public String toString() {
        return "Row(label=" + this.label + ", type=" + this.type + ", catalogId=" + this.catalogId + ", genre=" + this.genre + ", tmdb=" + this.tmdb + ", tmdbKind=" + this.tmdbKind + ", tmdbTv=" + this.tmdbTv + ", ids=" + this.ids + ')';
    }
    @Override public int hashCode() {
        // Standard 31-multiplier fold. label, type, catalogId, genre, tmdb, tmdbTv and ids add 0
        // when null; tmdbKind is checked non-null by the constructor.
        int nn = (label != null ? label.hashCode() : 0) * 31;
        String tv = type;
        nn = (nn + (tv != null ? tv.hashCode() : 0)) * 31;
        String cat = catalogId;
        nn = (nn + (cat != null ? cat.hashCode() : 0)) * 31;
        String g = genre;
        nn = (nn + (g != null ? g.hashCode() : 0)) * 31;
        String tm = tmdb;
        nn = (nn + (tm != null ? tm.hashCode() : 0)) * 31;
        String tk = tmdbKind;
        nn = (nn + tk.hashCode()) * 31;
        String tt = tmdbTv;
        nn = (nn + (tt != null ? tt.hashCode() : 0)) * 31;
        List id = ids;
        return nn + (id != null ? id.hashCode() : 0);
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Row)) return false;
        Row row = (Row) o;
        if (!Intrinsics.areEqual(this.label, row.label)) return false;
        if (!Intrinsics.areEqual(this.type, row.type)) return false;
        if (!Intrinsics.areEqual(this.catalogId, row.catalogId)) return false;
        if (!Intrinsics.areEqual(this.genre, row.genre)) return false;
        if (!Intrinsics.areEqual(this.tmdb, row.tmdb)) return false;
        if (!Intrinsics.areEqual(this.tmdbKind, row.tmdbKind)) return false;
        if (!Intrinsics.areEqual(this.tmdbTv, row.tmdbTv)) return false;
        if (!Intrinsics.areEqual(this.ids, row.ids)) return false;
        return true;
    }
}
