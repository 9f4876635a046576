/*
 * Value type for one row of a snapshot, holding a slot number, a label and its item list, and
 * compared by all three fields.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SnapRow {
    public final int slot;
    public final String label;
    public final List items;

    public SnapRow(int i, String str, ArrayList arrayList) {
        this.slot = i;
        this.label = str;
        this.items = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnapRow)) {
            return false;
        }
        SnapRow snapRow = (SnapRow) obj;
        if (this.slot != snapRow.slot || !Intrinsics.areEqual(this.label, snapRow.label) || !Intrinsics.areEqual(this.items, snapRow.items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same three fields that equals compares: the items list hash
        // is added to StringUtils.hashStep over slot times 31, 31 and the label.
        return this.items.hashCode() + util.StringUtils.hashStep(this.slot * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        return "SnapRow(slot=" + this.slot + ", label=" + this.label + ", items=" + this.items + ")";
    }
}
