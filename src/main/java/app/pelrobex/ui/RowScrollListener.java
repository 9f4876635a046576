/*
 * Stores the value a grid reports into the board's rowsBySlot map under the holder's row title,
 * which ChannelRowAdapter reads back to restore selection; only while the holder is bound
 * (selectedIndex >= 0), the value is non-negative and P1.l_2.j0 rejects the title.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Remembers the selected position of each row's grid, keyed by the row title. */
public final class RowScrollListener extends D.u_2 {
    public final RowViewHolder holder;
    public final BoardView owner;


    public RowScrollListener(RowViewHolder holder, BoardView owner) {
        this.holder = holder;
        this.owner = owner;

    }

    @Override
    public final void a(RecyclerView parent, int newState) {
        J1.j_2.e("parent", parent);
        RowViewHolder rowViewHolder = this.holder;
        if (rowViewHolder.selectedIndex >= 0 && newState >= 0 && !P1.l_2.j0(rowViewHolder.selectedKey)) {
            this.owner.rowsBySlot.put(this.holder.selectedKey, newState);
        }
    }
}
