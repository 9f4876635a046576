/*
 * A step posted to run a little later against a view. Kind 3 (FocusChangeListener, off the TV
 * layout): a title card still focused 250 ms after it gained focus is where focus settled, so it
 * becomes the activity's lastFocused and the focus time is stamped.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

public final class PendingAction implements Runnable {
    public final View view;
    public final MainActivity activity;
    public final Title title;
    public final int kind;

    public PendingAction(View view, MainActivity activity, Title title, int kind) {
        this.view = view;
        this.activity = activity;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.view.hasFocus() && this.view.isAttachedToWindow()) {
            this.activity.lastFocused = this.view;
            this.activity.lastFocusTime = System.currentTimeMillis();
        }
    }
}
