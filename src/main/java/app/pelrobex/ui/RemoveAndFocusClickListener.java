/*
 * Closes a FrameLayout overlay by removing it from the activity's root view, then gives focus back
 * to a target view if that view is still attached to a window. Both switch arms do the same steps,
 * so the mode value does not change the behaviour. Removal errors, including a null root, are
 * caught and passed to ResultKt.createFailure, so focus is still restored when removal fails.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveAndFocusClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * May be null; then nothing is given focus after the overlay closes.
     */
    public final View target;
    public final MainActivity activity;
    public final FrameLayout container;

    public RemoveAndFocusClickListener(TextView textView, View view, MainActivity mainActivity, FrameLayout frameLayout, int i) {
        this.mode = i;
        this.target = view;
        this.activity = mainActivity;
        this.container = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        View recyclerView;
        switch (mode) {
            case 0:
                MainActivity activity = this.activity;
                FrameLayout frameLayout = this.container;
                try {
                    ViewGroup root = activity.root;
                    // A null root reaches throw null, which raises NullPointerException inside the
                    // try, so the catch below handles it the same way as a failed removeView.
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.removeView(frameLayout);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                View view2 = this.target;
                if (view2 != null) {
                    // requestFocus is called only on a target that is still attached to a window.
                    // A detached or null target is skipped, and focus stays wherever the framework
                    // put it after the removal.
                    recyclerView = view2.isAttachedToWindow() ? view2 : null;
                    if (recyclerView != null) {
                        recyclerView.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            // Any mode other than 0 runs the same removal and focus steps.
            default:
                MainActivity activity2 = this.activity;
                FrameLayout frameLayout2 = this.container;
                try {
                    ViewGroup root2 = activity2.root;
                    if (root2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // Runs before the focus request, so the target is focused only once the
                    // overlay is gone.
                    root2.removeView(frameLayout2);
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                View view3 = this.target;
                if (view3 != null) {
                    recyclerView = view3.isAttachedToWindow() ? view3 : null;
                    if (recyclerView != null) {
                        recyclerView.requestFocus();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
