/*
 * Holds one board row's views: a title, an optional inner list and a container. When a list is
 * given, the holder creates a PanelState adapter for it and registers a RowScrollListener, built
 * from this holder and the owning BoardView, for child selection.
 */
package app.pelrobex.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView title;

    public final androidx.leanback.widget.HorizontalGridView recycler;

    public final FrameLayout container;

    public final PanelState innerAdapter;

    public int selectedIndex;

    public String selectedKey;

    public final BoardView owner;

    /** The owning board and the banner wrapper (null for normal rows), as the row adapter names them. */
    public final BoardView board;

    public final FrameLayout bannerContainer;

    public RowViewHolder(BoardView owner, ViewGroup item, TextView title, androidx.leanback.widget.HorizontalGridView recycler, FrameLayout container) {
        super(item);
        this.owner = owner;
        this.title = title;
        this.recycler = recycler;
        this.container = container;
        this.board = owner;
        this.bannerContainer = container;
        // innerAdapter is null exactly when recycler is null, so code using it must handle rows
        // without a list.
        this.innerAdapter = recycler != null ? new PanelState(owner) : null;
        this.selectedIndex = -1;
        this.selectedKey = "";
        if (recycler != null) {
            recycler.setAdapter(innerAdapter);
            recycler.setOnChildViewHolderSelectedListener(new RowScrollListener(this, owner));
        }
    }
}
