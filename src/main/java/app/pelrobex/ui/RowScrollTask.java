/*
 * Runs 300 ms after a main-screen tile took focus, once its zoom has settled and lazily bound
 * neighbours have their widths: while the tile still has focus, it scrolls the row's
 * HorizontalScrollView again so the row child at index sits dp(28) from the left edge, the same
 * position FocusChangeListener asked for at focus time, and records the index as the row's tag.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class RowScrollTask implements Runnable {
    public final View view;
    public final int index;
    public final LinearLayout row;
    public final MainActivity activity;

    public RowScrollTask(View view, int index, LinearLayout row, MainActivity activity) {
        this.view = view;
        this.index = index;
        this.row = row;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Focus moved on, or the tile left the screen: the newer focus does its own scrolling.
        if (!this.view.hasFocus() || !this.view.isAttachedToWindow()) {
            return;
        }
        View child = this.row.getChildAt(this.index);
        ViewParent parent = this.row.getParent();
        if (child == null || !(parent instanceof HorizontalScrollView)) {
            return;
        }
        HorizontalScrollView scroller = (HorizontalScrollView) parent;
        int left = child.getLeft() - this.activity.dp(28);
        scroller.smoothScrollTo(left < 0 ? 0 : left, 0);
        scroller.setTag(Integer.valueOf(this.index));
    }
}
