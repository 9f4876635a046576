/*
 * Row view holder that keeps a row's binding and its BoardView, and hands binding.root to the
 * superclass as its item view.
 */
package app.pelrobex.ui;

public final class BoardRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final BoardView adapter;
    public final BoardRowBinding binding;

    public BoardRowHolder(BoardView boardView, BoardRowBinding binding) {
        super(binding.root);
        this.adapter = boardView;
        this.binding = binding;
    }
}
