/*
 * One cell of a title grid as a click sees it: the title it shows (null for an empty cell) and its
 * place in the grid (MainActionListener 0 and 2 hand both on).
 */
package app.pelrobex.ui;

public final class TitleCell {
    public final Title item;
    public final int index;

    public TitleCell(Title item, int index) {
        this.item = item;
        this.index = index;
    }
}
