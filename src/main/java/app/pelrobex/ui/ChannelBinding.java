/*
 * The views of one cell of a GridRowView's grid: root is the item view the holder hands to
 * RecyclerView (FocusRetryRunnable focuses it), views the poster card drawn in it.
 */
package app.pelrobex.ui;

import android.view.View;

public class ChannelBinding {
    public final View root;
    public final PosterHolder views;

    public ChannelBinding(PosterHolder views) {
        this.root = views.group;
        this.views = views;
    }
}
