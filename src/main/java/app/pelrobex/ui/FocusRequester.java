/*
 * Function0 that moves focus into its layout. MainActivity.findFocusTarget picks the view,
 * requestFocus is called on it, and the result is returned boxed. Every kind runs the same steps,
 * so kind does not change the outcome. The boxed Boolean matches the (boolean) cast that
 * KeyNavigationListener applies to its UP handler.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import kotlin.jvm.functions.Function0;

public final class FocusRequester implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final LinearLayout layout;
    public FocusRequester(MainActivity activity, LinearLayout layout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }
    @Override public Object invoke() {
        return switch (kind) {
            case 0 -> {
                MainActivity activity = this.activity;
                activity.getClass();
                View focusTarget = MainActivity.findFocusTarget(layout);
                // Starts false, so a layout with no focus target, or a target that refuses focus,
                // yields false; only a successful requestFocus yields true.
                Object recentGal = false;
                if (focusTarget != null) {
                    if (focusTarget.requestFocus()) recentGal = true;
                }
                yield recentGal;
            }
            case 1 -> {
                MainActivity activity = this.activity;
                activity.getClass();
                View focusTarget = MainActivity.findFocusTarget(layout);
                Object recentGal = false;
                if (focusTarget != null) {
                    if (focusTarget.requestFocus()) recentGal = true;
                }
                yield recentGal;
            }
            case 2 -> {
                MainActivity activity = this.activity;
                activity.getClass();
                View focusTarget = MainActivity.findFocusTarget(layout);
                Object recentGal = false;
                if (focusTarget != null) {
                    if (focusTarget.requestFocus()) recentGal = true;
                }
                yield recentGal;
            }
            case 3 -> {
                MainActivity activity = this.activity;
                activity.getClass();
                View focusTarget = MainActivity.findFocusTarget(layout);
                Object recentGal = false;
                if (focusTarget != null) {
                    if (focusTarget.requestFocus()) recentGal = true;
                }
                yield recentGal;
            }
            // Any kind outside 0–3 takes this branch, which repeats the same steps.
            default -> {
                MainActivity activity = this.activity;
                activity.getClass();
                View focusTarget = MainActivity.findFocusTarget(layout);
                Object recentGal = false;
                if (focusTarget != null) {
                    if (focusTarget.requestFocus()) recentGal = true;
                }
                yield recentGal;
            }
        };
    }
}
