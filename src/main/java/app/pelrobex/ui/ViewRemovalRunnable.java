/*
 * Two-step removal of a temporary label from MultiviewActivity's root. Kind 0 fades the label to
 * transparent over 400 ms and schedules a kind 1 instance as the animation's end action; kind 1
 * removes the label. Any Throwable in either step goes to ResultKt.createFailure instead of propagating.
 */
package app.pelrobex.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import app.pelrobex.MultiviewActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ViewRemovalRunnable implements Runnable {
    public final int kind;
    public final TextView textView;
    public final MultiviewActivity activity;
    public ViewRemovalRunnable(MultiviewActivity activity, TextView textView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.textView = textView;
    }

    @Override  public void run() {
        TextView lbl = textView;
        MultiviewActivity ac = activity;
        switch (kind) {
            case 0 -> {
                // Fade the label out, then remove it.
                try {  lbl.animate().alpha(0f).setDuration(400L)
                        .withEndAction(new ViewRemovalRunnable(ac, lbl, 1))
                        .start();
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
            }
            default -> { // removal
                try {
                    ViewGroup root = ac.root;
                    // If root was never set, Intrinsics.throwUninitializedPropertyAccessException is called and the thrown
                    // NullPointerException is caught just below, so a missing root only skips the
                    // removal.
                    if (root != null) root.removeView(lbl);
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                } catch (Throwable t2) {
                    ResultKt.createFailure(t2);
                }
            }
        }
    }

}
