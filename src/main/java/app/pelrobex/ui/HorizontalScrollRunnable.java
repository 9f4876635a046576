/*
 * Runnable that scrolls a HorizontalScrollView to a stored x with y 0. DpadScrollView posts it
 * with variant 1 to restore a lane's saved position after binding, and both variants do the same
 * scroll.
 */
package app.pelrobex.ui;

import android.widget.HorizontalScrollView;

public final class HorizontalScrollRunnable implements Runnable {
    public final int variant;
    public final HorizontalScrollView view;
    public final int scrollX;

    public HorizontalScrollRunnable(HorizontalScrollView horizontalScrollView, int x, int i) {
        this.variant = i;
        this.view = horizontalScrollView;
        this.scrollX = x;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.view.scrollTo(this.scrollX, 0);
                return;
            default:
                this.view.scrollTo(this.scrollX, 0);
                return;
        }
    }
}
