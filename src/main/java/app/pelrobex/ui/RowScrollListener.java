/*
 * Stores the value a grid reports into the board's rowsBySlot map under the holder's row title,
 * which ChannelRowAdapter reads back to restore selection; only while the holder is bound
 * (selectedIndex >= 0), the value is non-negative and StringsKt.isBlank rejects the title.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import kotlin.text.StringsKt;

/** Remembers the selected position of each row's grid, keyed by the row title. */
public final class RowScrollListener extends OnChildViewHolderSelectedListener {
    public final RowViewHolder holder;
    public final BoardView owner;


    public RowScrollListener(RowViewHolder holder, BoardView owner) {
        this.holder = holder;
        this.owner = owner;

    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int newState, int subposition) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RowViewHolder rowViewHolder = this.holder;
        if (rowViewHolder.selectedIndex >= 0 && newState >= 0 && !StringsKt.isBlank(rowViewHolder.selectedKey)) {
            this.owner.rowsBySlot.put(this.holder.selectedKey, newState);
        }
    }
}
