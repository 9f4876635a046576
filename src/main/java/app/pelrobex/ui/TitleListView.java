/*
 * A list of title cells whose long press is handed on with the cell's place (MainActionListener 2
 * calls onItemLongPress.handle(title, index)).
 */
package app.pelrobex.ui;

public final class TitleListView {
    /** What a long press on a cell does with its title and place. */
    public interface ItemLongPress {
        void handle(Title title, int index);
    }

    public final ItemLongPress onItemLongPress;

    public TitleListView(ItemLongPress onItemLongPress) {
        this.onItemLongPress = onItemLongPress;
    }
}
