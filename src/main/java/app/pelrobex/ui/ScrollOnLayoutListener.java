/*
 * Delays a horizontal scroll until the view has a real width, then unregisters itself so the
 * scroll happens only once.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Once the row has been laid out, scrolls it to {@link #targetX}, or to the start when
 * the row does not scroll or the offset lies past its end.
 */
public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HorizontalScrollView scrollView;
    public final int targetX;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        HorizontalScrollView scrollView = this.scrollView;
        // Before the first measure the width is 0; returning here keeps the listener registered
        // for the next layout pass.
        if (scrollView.getWidth() == 0) {
            return;
        }
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View childAt = scrollView.getChildAt(0);
        // A 1500-wide child in a 1000-wide view gives a range of 500: targetX 300 scrolls to 300,
        // while targetX 600 scrolls to 0. A missing child counts as width 0, so the range is
        // negative and the scroll goes to 0.
        int width = (childAt != null ? childAt.getWidth() : 0) - scrollView.getWidth();
        int i = this.targetX;
        if (width <= 0 || i > width) {
            i = 0;
        }
        scrollView.scrollTo(i, 0);
    }

    public ScrollOnLayoutListener(HorizontalScrollView scrollView, int targetX) {
        this.scrollView = scrollView;
        this.targetX = targetX;
    }
}
