/*
 * Deferred focus request with two targets chosen by mode. Mode 0 focuses the view tagged "arrow"
 * plus pos inside a FrameLayout. Any other mode focuses the episode list item at pos in
 * PlayerActivity, falling back to the list itself.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.PlayerActivity;

public final class FocusRunnable3 implements Runnable {

    public final int mode;
    public final KeyEvent.Callback target;
    public final int pos;

    public FocusRunnable3(KeyEvent.Callback target, int pos, int mode) {

        this.mode = mode;
        this.target = target;
        this.pos = pos;
    }

    @Override
    public final void run() {
        switch (mode) {
            case (0): {
                // For example, pos 3 looks for the tag "arrow3"; when no such view exists, nothing
                // is focused.
                View row = ((FrameLayout) target).findViewWithTag("arrow" + this.pos);
                if (row != null) row.requestFocus();
                break;
            }

            default: {
                PlayerActivity activity = (PlayerActivity) target;
                RecyclerView recycler = activity.episodeRecycler;
                // An unset episodeRecycler ends in a thrown NullPointerException.
                if (recycler == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("episodeRecycler");
                    throw null;
                }
                RecyclerView.ViewHolder vh = recycler.findViewHolderForAdapterPosition(this.pos);
                View view;
                // When recycler.findViewHolderForAdapterPosition gives no holder or no item view, focus goes to the recycler
                // itself instead.
                if (vh == null || (view = vh.itemView) == null) {
                    view = activity.episodeRecycler;
                    if (view == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("episodeRecycler");
                        throw null;
                    }
                }
                view.requestFocus();
            }
        }
    }
}
