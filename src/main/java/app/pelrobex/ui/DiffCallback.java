/*
 * Compares an old and a new list of BoardRow items by position. One check treats two rows as the
 * same item when their slot values match, and the other passes both rows to J1.j_2.a. g reports
 * the new list's size and h the old list's size.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff strategy used when reloading board rows into the grid.
 */
public final class DiffCallback extends androidx.recyclerview.widget.s_2 {
    public final ArrayList oldItems;
    public final List newItems;

    public DiffCallback(ArrayList oldItems, ArrayList newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final boolean a(int oldPosition, int newPosition) {
        return J1.j_2.a(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
    }

    @Override
    public final boolean b(int oldPosition, int newPosition) {
        // Only slot is compared, so two rows with equal slot count as the same item even when
        // their other fields differ.
        return ((BoardRow) this.oldItems.get(oldPosition)).slot == ((BoardRow) this.newItems.get(newPosition)).slot;
    }

    @Override
    public final int g() {
        return this.newItems.size();
    }

    @Override
    public final int h() {
        return this.oldItems.size();
    }
}
