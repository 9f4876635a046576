/*
 * Holds a single list item view by passing it to the RecyclerView.ViewHolder superclass.
 */
package app.pelrobex.ui;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
