/*
 * Compares an old and a new list of BoardRow items by position. One check treats two rows as the
 * same item when their slot values match, and the other passes both rows to Intrinsics.areEqual. getNewListSize reports
 * the new list's size and getOldListSize the old list's size.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Diff strategy used when reloading board rows into the grid.
 */
public final class DiffCallback extends DiffUtil.Callback {
    public final ArrayList oldItems;
    public final List newItems;

    public DiffCallback(ArrayList oldItems, ArrayList newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        // Only slot is compared, so two rows with equal slot count as the same item even when
        // their other fields differ.
        return ((BoardRow) this.oldItems.get(oldPosition)).slot == ((BoardRow) this.newItems.get(newPosition)).slot;
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }
}
