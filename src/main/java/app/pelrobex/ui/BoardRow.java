/*
 * Immutable value describing one board row: its slot, label and items, plus per-row maps and sets
 * for progress, new episodes, list membership, completion and theaters, an optional banner and a
 * ranked flag. Equality and hashing cover every field. The constructor takes a mask in which each
 * set bit replaces the matching argument with a default (an empty map or set, null, or false).
 * BoardView keys these rows by slot and removes other rows that share the same label.
 */
package app.pelrobex.ui;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import outline.Outlines;

public final class BoardRow {
    public final int slot;
    public final String label;
    public final List items;
    public final Map cwPct;
    public final Map newEps;
    public final Set inList;
    public final Set done;
    public final Set theaters;
    public final boolean ranked;
    public final BannerData banner;
    /** The row's id (its slot) and title (its label), under the names the row adapter reads. */
    public final int id;
    public final String title;

    public BoardRow(int slot, String label, List items, Map cwPct, Map newEps, HashSet inList, HashSet done, HashSet theaters,
            boolean ranked, BannerData banner, int mask) {
        Set theatersSet = theaters;
        Set doneSet = done;
        Set inListSet = inList;
        // Each set bit in mask replaces the matching argument with its default.
        if ((mask & 8) != 0) {
            // The bits read are 8 for cwPct, 0x10 for newEps, 0x20 for inList, 0x40 for done, 0x80
            // for theaters, 0x100 for ranked and 0x200 for banner. Bits 1, 2 and 4 are never read,
            // so slot, label and items always come from the arguments. For example, mask 0x60
            // empties only inList and done.
            cwPct = MapsKt.emptyMap();
        }
        if ((mask & 0x10) != 0) {
            // newEps defaults to null rather than to an empty map, so it is the one collection
            // field that can stay null; equals and hashCode allow for that.
            newEps = null;
        }
        int inListDefault = mask & 0x20;
        // One shared EmptySet instance is the default for all three set fields.
        Set empty = SetsKt.emptySet();
        if (inListDefault != 0) {
            inListSet = empty;
        }
        if ((mask & 0x40) != 0) {
            doneSet = empty;
        }
        if ((mask & 0x80) != 0) {
            theatersSet = empty;
        }
        // ranked defaults to false and banner to null whenever their bits are set, whatever was
        // passed in.
        boolean rankedValue = (mask & 0x100) != 0 ? false : ranked;
        BannerData bannerValue = (mask & 0x200) != 0 ? null : banner;
        this.slot = slot;
        this.label = label;
        this.items = items;
        this.cwPct = cwPct;
        this.newEps = newEps;
        this.inList = inListSet;
        this.done = doneSet;
        this.theaters = theatersSet;
        this.ranked = rankedValue;
        this.banner = bannerValue;
        this.id = slot;
        this.title = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoardRow)) {
            return false;
        }
        BoardRow row = (BoardRow) other;
        if (this.slot != row.slot) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, row.label)) {
            return false;
        }
        // items and the maps and sets are compared with their own equals, so two rows with equal
        // contents are equal even when they are different objects.
        if (!Intrinsics.areEqual(this.items, row.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cwPct, row.cwPct)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.newEps, row.newEps)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inList, row.inList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.done, row.done)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.theaters, row.theaters)) {
            return false;
        }
        if (this.ranked != row.ranked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.banner, row.banner)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // slot and label go in first, then each field is added and multiplied by 31 in turn.
        // items, cwPct, inList, done and theaters must not be null or hashing throws.
        int result = Outlines.hashWithString(this.slot * 31, 31, this.label);
        result = (this.items.hashCode() + result) * 31;
        result = (this.cwPct.hashCode() + result) * 31;
        Map newEps = this.newEps;
        result = (result + (newEps == null ? 0 : newEps.hashCode())) * 31;
        result = (this.inList.hashCode() + result) * 31;
        result = (this.done.hashCode() + result) * 31;
        // The boolean adds 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses, before the final multiplication by 31.
        result = ((this.theaters.hashCode() + result) * 31 + (this.ranked ? 1231 : 1237)) * 31;
        BannerData banner = this.banner;
        // A null banner adds 0, so the result then ends with that last multiplication by 31.
        return result + (banner != null ? banner.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BoardRow(slot=" + this.slot + ", label=" + this.label + ", items=" + this.items + ", cwPct=" + this.cwPct
                + ", newEps=" + this.newEps + ", inList=" + this.inList + ", done=" + this.done + ", theaters="
                + this.theaters + ", ranked=" + this.ranked + ", banner=" + this.banner + ")";
    }
}
