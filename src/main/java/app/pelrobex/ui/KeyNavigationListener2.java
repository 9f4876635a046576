/*
 * Key handler whose behaviour is chosen by kind: kinds 0 and 1 act alike on a grid row, and any
 * other kind hands the left key to the activity's tab view.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;

import app.pelrobex.MainActivity;

public final class KeyNavigationListener2 implements View.OnKeyListener {
    public final int kind;
    public final Object target;


    public KeyNavigationListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent event) {
        switch (this.kind) {
            case 0:
                // Only key-down (action 0) is handled: up (19) is always consumed so focus cannot
                // leave upward, down (20) is consumed only if the grid accepts focus, other keys
                // pass through.
                if (event.getAction() == 0) {
                    if (i != 19) {
                        return i == 20 && ((GridRowView) this.target).gridView.requestFocus();
                    }
                    return true;
                }
                return false;
            case 1:
                if (event.getAction() == 0) {
                    if (i != 19) {
                        return i == 20 && ((GridRowView) this.target).gridView.requestFocus();
                    }
                    return true;
                }
                return false;
            default:
                if (i == 21 && event.getAction() == 0) {
                    View tab = ((MainActivity) this.target).tabView;
                    Boolean value = null;
                    // An unattached tab is ignored; for an attached tab the key is consumed even
                    // when requestFocus returns false, since only a null result falls through.
                    if (tab != null) {
                        View v = !tab.isAttachedToWindow() ? null : tab;
                        value = v != null ? Boolean.valueOf(tab.requestFocus()) : null;
                    }
                    if (value != null) {
                        return true;
                    }
                }
                return false;
        }
    }
}
