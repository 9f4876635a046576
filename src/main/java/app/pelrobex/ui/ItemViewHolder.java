/*
 * Holds a single list item view by passing it to the m0_2 superclass.
 */
package app.pelrobex.ui;

import android.view.View;

public final class ItemViewHolder extends androidx.recyclerview.widget.m0_2 {
    public ItemViewHolder(View view) {
        super(view);
    }
}
