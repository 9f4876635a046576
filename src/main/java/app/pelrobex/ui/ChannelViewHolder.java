/*
 * Wraps a RowBinding and passes its root to RecyclerView as the item view, so adapters reach the
 * row's views through binding.
 */
package app.pelrobex.ui;

import androidx.recyclerview.widget.RecyclerView;

/** ViewHolder that keeps the binding of its row. */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final RowBinding binding;

    public ChannelViewHolder(RowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
