/*
 * Caches the title text view and thumbnail image view of a list item so that binding does not
 * repeat the lookups. The casts fail with ClassCastException if the layout gives those ids to
 * views of another type.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.R;

public final class TitleImageViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView thumbnail;

    public TitleImageViewHolder(View view) {
        super(view);
        View titleView = view.findViewById(R.id.tv_item_title);
        this.title = (TextView) titleView;
        View thumbnailView = view.findViewById(R.id.iv_item_thumbnail);
        this.thumbnail = (ImageView) thumbnailView;
    }
}
