/*
 * Watches D-pad key presses on an item of a GridRowView's grid and passes moves that leave the
 * grid edge to the row's callbacks. Up on the first row calls onRetry, and left on the first
 * column calls onScrollEnd. A true result from either callback consumes the key; otherwise the
 * grid handles the key as usual.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;

public final class DpadKeyListener implements View.OnKeyListener {
    public final GridRowView owner;
    public final ChannelViewHolder holder;

    public DpadKeyListener(GridRowView gridRowView, ChannelViewHolder channelViewHolder) {
        this.owner = gridRowView;
        this.holder = channelViewHolder;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        GridRowView gridRowView = this.owner;
        // D-pad up pressed on the first row
        if (keyCode == 19 && event.getAction() == 0 && gridRowView.onRetry != null) {
            int selectedPosition = gridRowView.gridView.getSelectedPosition();
            // In horizontal mode every position counts as the first row. In grid mode only
            // positions 0 to columnCount-1 count, e.g. 0 to 3 with four columns. If onRetry
            // returns false, the left check below still runs.
            if ((gridRowView.useHorizontal || selectedPosition >= 0 && selectedPosition < gridRowView.columnCount) && (Boolean) gridRowView.onRetry.invoke()) {
                return true;
            }
        }
        // D-pad left pressed on the first column
        if (keyCode == 21 && event.getAction() == 0) {
            int selectedPosition = gridRowView.gridView.getSelectedPosition();
            int adapterPosition = holder.getBindingAdapterPosition();
            if (gridRowView.useHorizontal) {
                // In horizontal mode only position 0, for both the grid selection and this holder,
                // counts as the left edge.
                if (selectedPosition != 0 || adapterPosition != 0) {
                    return false;
                }
            } else {
                if (selectedPosition < 0) {
                    return false;
                }
                int columns = gridRowView.columnCount;
                // With four columns, positions 0, 4 and 8 form the first column, and both the grid
                // selection and this holder's adapter position must be in it. An unbound holder
                // (negative position) lets the key pass.
                if (selectedPosition % columns != 0 || adapterPosition < 0 || adapterPosition % columns != 0) {
                    return false;
                }
            }
            return (Boolean) gridRowView.onScrollEnd.invoke();
        }
        return false;
    }
}
