/*
 * Handles D-pad presses for one view in an ordered list of views. Up and down move focus within
 * that list, and right moves focus into the activity's content area. Each listener stores its own
 * position in the shared list, so each view gets its own instance with a different index. Only
 * key-down events are acted on; key-up events and keys with no case return false, leaving them for
 * normal processing.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class FocusKeyListener implements View.OnKeyListener {
    public final MainActivity activity;
    /**
     * This view's position in views; its neighbours are found at index - 1 and index + 1.
     */
    public final int index;
    public final List views;

    public FocusKeyListener(int index, ArrayList arrayList, MainActivity mainActivity) {
        this.index = index;
        this.views = arrayList;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        boolean handled = false;
        // Action 0 is KeyEvent.ACTION_DOWN. Key repeats also arrive as down events, so holding a
        // direction keeps stepping through the list.
        if (action == 0) {
            int position = this.index;
            List list = this.views;
            switch (keyCode) {
                case 19:
                    // Up (19) moves to the previous view unless this is the first one; at index 0
                    // the key is still consumed.
                    if (position > 0) {
                        ((View) list.get(position - 1)).requestFocus();
                    }
                    break;
                case 20:
                    // Down (20) moves to the next view unless this is the last one. With five
                    // views, index 4 stays put but still returns true.
                    if (position < list.size() - 1) {
                        ((View) list.get(position + 1)).requestFocus();
                    }
                    break;
                // Left (21) is consumed with no focus change.
                case 21:
                    break;
                case 22: {
                    MainActivity mainActivity = this.activity;
                    View view = mainActivity.preferredFocus;
                    // Right (22) first tries preferredFocus when it is still attached; the field
                    // is read twice and null-checked each time.
                    if (view != null && view.isAttachedToWindow()) {
                        View view2 = mainActivity.preferredFocus;
                        if (view2 != null) {
                            view2.requestFocus();
                        }
                        break;
                    }
                    View view3 = mainActivity.contentPanel;
                    // Otherwise the content panel is tried. If it refuses focus, the child that
                    // findFocusable returns is tried, and if that also fails the key goes
                    // unhandled.
                    if (view3 != null && view3.isAttachedToWindow()) {
                        if (!view3.requestFocus()) {
                            // Fall back to the first focusable child of the panel
                            ViewGroup group = view3 instanceof ViewGroup ? (ViewGroup) view3 : null;
                            if (group != null) {
                                View child = MainActivity.findFocusable(group);
                                if (child != null && child.requestFocus()) {
                                    break;
                                }
                            }
                            return handled;
                        }
                        break;
                    }
                    // When neither target is attached, the method returns false so the key is not
                    // swallowed.
                    return handled;
                }
                default:
                    return handled;
            }
            handled = true;
        }
        return handled;
    }
}
