/*
 * Restores the selection in a row's grid view after a deferred post. Mode 0 selects a position
 * derived from the row's last remembered index. Any other mode selects the first item.
 */
package app.pelrobex.ui;

import java.util.ArrayList;

public final class GridSelectionTask implements Runnable {
    public final GridRowView host;
    public final int mode;

    public GridSelectionTask(GridRowView gridRowView, int i) {
        this.mode = i;
        this.host = gridRowView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GridRowView gridRowView = this.host;
                // An empty adapter means there is nothing to select, so the task returns without
                // touching the grid.
                if (!((ArrayList) gridRowView.adapter.items).isEmpty()) {
                    // The bounds 0 and size - 1 that go to kotlin.ranges.RangesKt.coerceIn come from the current item
                    // count, which is re-read when the task runs, not when it was posted.
                    gridRowView.gridView.setSelectedPosition(kotlin.ranges.RangesKt.coerceIn(gridRowView.lastRowIndex, 0, ((ArrayList) gridRowView.adapter.items).size() - 1));
                    return;
                }
                return;
            default:
                GridRowView gridRowView2 = this.host;
                if (!((ArrayList) gridRowView2.adapter.items).isEmpty()) {
                    gridRowView2.gridView.setSelectedPosition(0);
                    return;
                }
                return;
        }
    }
}
