/*
 * The title a recycled poster card shows now; the card's adapter sets it on each bind, and the
 * card's long press (LongClickHandler2 0 and 1) reads it at press time.
 */
package app.pelrobex.ui;

public final class TitleViewHolder {
    public Title title;
}
