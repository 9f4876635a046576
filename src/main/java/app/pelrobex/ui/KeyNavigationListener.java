/*
 * Key listener for D-pad navigation that handles only key-down events. Kind 0 serves a grid row's
 * title: UP runs an optional handler, DOWN moves into the row's grid, and LEFT on the first item
 * of its parent focuses the drawer. Kind 1 serves a category row: DOWN goes to the chips, then to
 * a remembered view, then to the first focus target in the row. Returning false leaves the key to
 * default handling.
 */
package app.pelrobex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import androidx.leanback.widget.HorizontalGridView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class KeyNavigationListener implements View.OnKeyListener {
    public final int kind;
    public final Object owner;
    public final Object holder;
    public final MainActivity activity;
    public final View view;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b;
        switch (kind) {
            case 0 -> {
                // Action 0 is ACTION_DOWN, so key-up events return false and are never consumed.
                if (event.getAction() != 0) {
                    b = false;
                } else {
                    switch (keyCode) {
                        // KEYCODE_DPAD_UP. With no handler the key is still consumed, so focus
                        // does not move upward; otherwise the handler's result decides.
                        case 19 -> {
                            Function0 valsp = (Function0) holder;
                            b = valsp != null ? (boolean) valsp.invoke() : true;
                        }
                        // KEYCODE_DPAD_DOWN. The result of requestFocus is returned, so if the
                        // grid refuses focus, default handling runs.
                        case 20 -> b = ((GridRowView) owner).gridView.requestFocus();
                        case 21 -> {
                            MainActivity act3 = activity;
                            ViewParent parent = view.getParent();
                            ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup)parent : null;
                            int indOf = viewGroup2 != null ? viewGroup2.indexOfChild(view) : -1;
                            // Only the first child (index 0) focuses the drawer. Any other index,
                            // or -1 when the parent is not a ViewGroup, returns false and leaves
                            // LEFT to default handling.
                            if (indOf != 0) {
                                b = false;
                            } else {
                                act3.focusDrawer();
                                b = true;
                            }
                        }
                        default -> b = false;
                    }
                }
                return b;
            }
            default -> {
                if (keyCode == 20 && event.getAction() == 0) {
                    // DOWN: focus the chips, else the remembered view if still attached, else the first focus target.
                    View focusTarget = (View) owner;
                    if (focusTarget != null) {
                        focusTarget.requestFocus();
                        b = true;
                    } else {
                        focusTarget = (View) ((ObjectRef) holder).element;
                        if (focusTarget != null) {
                            // A remembered view that has left the window is treated as absent, so
                            // focus is never sent to a detached view.
                            if (!focusTarget.isAttachedToWindow()) focusTarget = null;
                        }
                        if (focusTarget != null) {
                            focusTarget.requestFocus();
                            b = true;
                        }
                        else {
                            MainActivity prof3 = activity;
                            prof3.getClass();
                            View focusTarget2 = MainActivity.findFocusTarget(view);
                            Boolean recentGal = null;
                            if (focusTarget2 != null) {
                                focusTarget2.requestFocus();
                                recentGal = Boolean.TRUE;
                            }
                            // Here the result of requestFocus is ignored: any found target counts
                            // as handled, unlike FocusRequester, which reports a refusal as false.
                            if (recentGal != null) b = recentGal;
                            else b = false;
                        }
                    }
                }
                else b = false;
            }
        }
        return b;
    }

    /**
     * The Function0 may be null, and the title view's position in its parent decides LEFT
     * handling.
     */
    public KeyNavigationListener(GridRowView gridRowView, Function0 function0, TextView tView, MainActivity a) {
        this.kind = 0;
        this.owner = gridRowView;
        this.holder = function0;
        this.view = tView;
        this.activity = a;
    }

    public KeyNavigationListener(HorizontalGridView chps, ObjectRef focusRef, MainActivity a2, ViewGroup catRow) {
        this.kind = 1;
        this.owner = chps;
        this.holder = focusRef;
        this.activity = a2;
        this.view = catRow;

    }
}
