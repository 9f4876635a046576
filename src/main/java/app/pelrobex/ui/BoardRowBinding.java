/*
 * The views of one poster card in a board row: root is the item view BoardRowHolder hands to
 * RecyclerView, views the card that PosterCard builds and binds.
 */
package app.pelrobex.ui;

import android.view.View;

public final class BoardRowBinding {
    public final View root;
    public final PosterHolder views;

    public BoardRowBinding(PosterHolder views) {
        this.root = views.group;
        this.views = views;
    }
}
