/*
 * Scrolls a ScrollView, which starts hidden, to a saved offset once it can reach it. On each
 * pre-draw pass it checks whether the content is tall enough for targetY or 700 ms have passed
 * since startTime. When either holds, it unregisters itself, scrolls, shows the view and, if
 * needed, asks the activity to finish the scroll. If the view is already fully shown, the listener
 * only removes itself.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.pelrobex.MainActivity;

public final class ScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScrollView scrollView;
    public final int targetY;
    public final long startTime;
    public final MainActivity activity;

    public ScrollOnPreDrawListener(ScrollView scrollView, int targetY, long startTime, MainActivity mainActivity) {
        this.scrollView = scrollView;
        this.targetY = targetY;
        this.startTime = startTime;
        this.activity = mainActivity;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        ScrollView scrollView = this.scrollView;
        if (scrollView.getAlpha() >= 1.0f) {
            scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
            // Returns true so the frame draws as usual once the view is shown.
            return true;
        }
        // Reveal once the content is tall enough to reach the target, or after a timeout
        View childAt = scrollView.getChildAt(0);
        // The scrollable range is the child's height minus the view's height. For example, a child
        // of 2000 in a view of 800 allows 1200, which is enough for a targetY of 1000.
        if ((scrollView.getHeight() > 0 && childAt != null && childAt.getHeight() - scrollView.getHeight() >= this.targetY) || System.currentTimeMillis() - this.startTime >= 700) {
            scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
            scrollView.scrollTo(0, this.targetY);
            scrollView.setAlpha(1.0f);
            // After a timeout the content may still be too short, so scrollTo clamps below targetY
            // and the activity's ensureScrolled takes over.
            if (scrollView.getScrollY() < this.targetY) {
                this.activity.ensureScrolled(scrollView, this.targetY);
            }
            // Cancels this frame so the first frame drawn already shows the new scroll position.
            return false;
        }
        // Skips drawing while the check still fails; the listener stays registered and checks
        // again on the next pass.
        return false;
    }
}
