/*
 * Runs one deferred view action, chosen by mode. Modes 0 and 1 do the same thing: focus the view
 * and ask its ancestors to scroll all of it into sight. Any other mode detaches the view from its
 * parent.
 */
package app.pelrobex.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;


public final class ViewActionTask implements Runnable {
    public final View view;
    public final int mode;

    public ViewActionTask(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                View view = this.view;
                view.requestFocus();
                // The rectangle uses the view's own coordinates, from 0,0 to its width and height,
                // so the whole view is asked onto the screen. Passing false allows a smooth scroll
                // rather than forcing an instant jump.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), false);
                return;
            }
            case 1: {
                View view = this.view;
                view.requestFocus();
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), false);
                return;
            }
            default: {
                View view = this.view;
                ViewParent parent = view.getParent();
                // A parent that is null or is not a ViewGroup cannot remove children, so in that
                // case the task does nothing.
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                    return;
                }
                return;
            }
        }
    }
}
