/*
 * Performs one of several view actions chosen by the int code given at construction, and chains
 * itself to fade a label out and then detach it. Codes 0 and 2 request focus, and 3 and 4 start
 * the fade. Every other code, including 1 and 5 used as fade end actions, removes the view from
 * its parent.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Runs one of several small actions on a text view: requesting focus, fading it out,
 * or detaching it from its parent once the fade-out completes.
 */
public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final TextView view;

    public ViewActionRunnable(final TextView view, final int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        final int action = this.action;
        if (action == 0) {
            this.view.requestFocus();
            return;
        }
        if (action == 1) {
            final View view = this.view;
            final ViewParent parent = view.getParent();
            ViewGroup viewGroup = null;
            if (parent instanceof ViewGroup) {
                viewGroup = (ViewGroup)parent;
            }
            // A view with no parent, or with a parent that is not a ViewGroup, is left alone, so
            // running the removal twice does nothing.
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            return;
        }
        if (action == 2) {
            this.view.requestFocus();
            return;
        }
        if (action == 3) {
            final TextView textView = this.view;
            // The fade waits 1400 ms and then lasts 260 ms, so the view vanishes about 1.66 s
            // after run and is detached only when the animation ends.
            textView.animate().alpha(0.0f).setStartDelay(1400L).setDuration(260L).withEndAction(new ViewActionRunnable(textView, 1)).start();
            return;
        }
        if (action == 4) {
            final TextView textView = this.view;
            textView.animate().alpha(0.0f).setStartDelay(1400L).setDuration(260L).withEndAction(new ViewActionRunnable(textView, 5)).start();
            return;
        }
        final View view = this.view;
        final ViewParent parent = view.getParent();
        ViewGroup viewGroup = null;
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup)parent;
        }
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
    }
}
