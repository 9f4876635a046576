/*
 * Forwards scroll-change events to MainActivity. The constructor's signature sets the mode, and
 * only mode 1, from the activity-only constructor, does any work by calling onContentScrolled.
 * Modes 0 and 2 just call getClass on the activity and return.
 */
package app.pelrobex.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MainActivity activity;
    public final int mode;

    public ScrollListener(MainActivity mainActivity, LinearLayout linearLayout, DpadScrollView dpadScrollView) {
        this.mode = 0;
        this.activity = mainActivity;
    }

    public ScrollListener(MainActivity mainActivity, LinearLayout linearLayout, int i) {
        this.mode = 2;
        this.activity = mainActivity;
    }

    public ScrollListener(MainActivity mainActivity) {
        this.mode = 1;
        this.activity = mainActivity;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.mode) {
            case 0:
                this.activity.getClass();
                return;
            case 1:
                // Runs on every scroll change of the observed tree, so onContentScrolled may be
                // called many times during one fling.
                this.activity.onContentScrolled();
                return;
            default:
                this.activity.getClass();
                return;
        }
    }
}
