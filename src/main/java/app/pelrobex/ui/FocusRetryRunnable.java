/*
 * Moves focus to the grid item at position, retrying while its view is not yet available. Mode 0
 * looks up the holder and prefers a ChannelViewHolder's binding root, falling back to the holder's
 * itemView. If neither exists and retries remain, it posts a mode 1 runnable 40 ms later, and mode
 * 1 posts a mode 0 runnable with one fewer retry. With retriesLeft 3, at most three further
 * lookups happen before it stops without focusing anything.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.ResultKt;
import android.view.View;

public final class FocusRetryRunnable implements Runnable {
    public final int mode;
    public final GridRowView adapterHolder;
    public final int position;
    public final int retriesLeft;

    /**
     * The arguments are grid, position, retries and mode, in that order.
     */
    public FocusRetryRunnable(GridRowView gridRowView, int i, int i2, int i3) {
        this.mode = i3;
        this.adapterHolder = gridRowView;
        this.position = i;
        this.retriesLeft = i2;
    }

    @Override
    public final void run() {
        int i = this.mode;
        int i2 = this.position;
        GridRowView gridRowView = this.adapterHolder;
        switch (i) {
            case 0: {
                RecyclerView.ViewHolder holder = gridRowView.gridView.findViewHolderForAdapterPosition(i2);
                ChannelViewHolder channelViewHolder = holder instanceof ChannelViewHolder ? (ChannelViewHolder) holder : null;
                View itemView = null;
                ChannelBinding channelBinding;
                View view = channelViewHolder != null && (channelBinding = channelViewHolder.binding) != null ? channelBinding.root : null;
                if (view == null) {
                    if (holder != null) {
                        itemView = holder.itemView;
                    }
                    view = itemView;
                }
                if (view == null) {
                    int i3 = this.retriesLeft;
                    if (i3 > 0) {
                        // The count is passed on unchanged here; only mode 1 decrements it.
                        FocusRetryRunnable focusRetryRunnable = new FocusRetryRunnable(gridRowView, i2, i3, 1);
                        gridRowView.gridView.postDelayed(focusRetryRunnable, 40L);
                        return;
                    }
                    return;
                }
                // A throwable from requestFocus is handed to ResultKt.createFailure instead of leaving run.
                try {
                    view.requestFocus();
                    return;
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    return;
                }
            }
            default: {
                int i4 = this.retriesLeft;
                gridRowView.getClass();
                FocusRetryRunnable focusRetryRunnable2 = new FocusRetryRunnable(gridRowView, i2, i4 - 1, 0);
                gridRowView.gridView.post(focusRetryRunnable2);
                return;
            }
        }
    }
}
