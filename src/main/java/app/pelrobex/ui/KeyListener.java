/*
 * Handles D-pad keys for two kinds of views. In kind 0, on a poster card in a board row, Left is
 * handed to the board's rowProvider when the row is at position 0 or nothing is focusable to the
 * left. In the same kind, Up and Down move the board grid's selection by one row. Any other kind
 * handles Down into a row. It focuses the remembered view while that view is attached, and
 * otherwise the first focusable view of the row's HorizontalScrollView.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.MainActivity;

/**
 * Key listener that moves the selection between board rows, or moves focus down into a row.
 */
public final class KeyListener implements View.OnKeyListener {
    /**
     * 0 selects the poster-card branch; any other value selects the row-entry branch, where first,
     * second and third are a kotlin.jvm.internal.Ref.ObjectRef, the MainActivity and a HorizontalScrollView.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public KeyListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (this.kind) {
            case 0: {
                PosterHolder views = (PosterHolder) this.second;
                BoardView boardView = (BoardView) this.third;
                // Key code 21 is D-pad left and action 0 is key down; focusSearch(17) looks to the
                // left, so a card with a left neighbour keeps normal focus movement unless its row
                // holder is at position 0.
                if (keyCode == 21 && keyEvent.getAction() == 0
                        && (((BoardRowHolder) this.first).getBindingAdapterPosition() == 0 || views.card.focusSearch(17) == null)) {
                    handled = (Boolean) boardView.rowProvider.invoke();
                } else {
                    // Up (19) and Down (20) on key down change the board's selection instead of
                    // relying on focus search.
                    if ((keyCode == 19 || keyCode == 20) && keyEvent.getAction() == 0) {
                        Object obj;
                        // Exceptions from finding the card's holder are caught here, so they do
                        // not propagate out of onKey.
                        try {
                            RecyclerView gridView = boardView.gridView;
                            View itemView = gridView.findContainingItemView(views.card);
                            if (itemView == null) {
                                obj = null;
                            } else {
                                obj = gridView.getChildViewHolder(itemView);
                            }
                        } catch (Throwable th) {
                            obj = kotlin.ResultKt.createFailure(th);
                        }
                        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) (!(obj instanceof kotlin.Result.Failure) ? obj : null);
                        int bindingAdapterPosition = holder != null ? holder.getBindingAdapterPosition() : -1;
                        // With a known position, Up selects the previous row and Down the next
                        // one, clamped at both ends; the key is consumed even when the selection
                        // cannot move, for example Up at position 0.
                        if (bindingAdapterPosition != -1) {
                            if (keyCode == 19) {
                                if (bindingAdapterPosition > 0) {
                                    boardView.gridView.setSelectedPositionSmooth(bindingAdapterPosition - 1);
                                }
                            } else if (bindingAdapterPosition < boardView.adapter.items.size() - 1) {
                                boardView.gridView.setSelectedPositionSmooth(bindingAdapterPosition + 1);
                            }
                            return true;
                        }
                        // With no position, Up is still consumed when nothing is focusable above
                        // (focusSearch(33) looks up), so the system does not move focus away from
                        // the card; otherwise the key falls through unhandled.
                        if (keyCode == 19 && views.card.focusSearch(33) == null) {
                            return true;
                        }
                    }
                    handled = false;
                }
                return handled;
            }
            default:
                // Only Down on key down is handled; every other key, and key up, returns false so
                // that default handling runs.
                if (keyCode != 20 || keyEvent.getAction() != 0) {
                    return false;
                }
                View focusTarget = (View) ((kotlin.jvm.internal.Ref.ObjectRef) this.first).element;
                // The remembered view is used only while it is attached; a null or detached view
                // falls back to the row's first focusable view, and if that is null too the key is
                // not consumed.
                if (focusTarget == null || !focusTarget.isAttachedToWindow()) {
                    ((MainActivity) this.second).getClass();
                    focusTarget = MainActivity.firstFocusable((HorizontalScrollView) this.third);
                    if (focusTarget == null) {
                        return false;
                    }
                }
                focusTarget.requestFocus();
                return true;
        }
    }
}
