/*
 * The binding a ChannelViewHolder keeps: one grid cell's poster card (see ChannelBinding).
 */
package app.pelrobex.ui;

public final class RowBinding extends ChannelBinding {
    public RowBinding(PosterHolder views) {
        super(views);
    }
}
