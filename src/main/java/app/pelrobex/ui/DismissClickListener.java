/*
 * Removes a FrameLayout overlay from the activity's root view when clicked, and in one mode then
 * opens the system notification settings for this app. The mode set at construction picks the
 * branch. Mode 0 removes the overlay and opens the settings. Mode 1 and every other value,
 * including the 2 set by the two-argument constructor, only remove it. Each step runs in its own
 * try block that catches Throwable, so a failed removal never stops the settings launch and no
 * failure escapes onClick.
 */
package app.pelrobex.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 adds the settings launch after dismissal; any other value only dismisses.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * The overlay that is removed from activity.root on every click.
     */
    public final FrameLayout container;

    public DismissClickListener(TextView textView, MainActivity mainActivity, FrameLayout frameLayout, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.container = frameLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Dismiss the overlay, then open the app's notification settings
                MainActivity activity = this.activity;
                FrameLayout frameLayout = this.container;
                try {
                    ViewGroup root = activity.root;
                    // A null root reaches throw null, which raises NullPointerException inside the
                    // try, so the catch below handles it the same way as a failed removeView.
                    if (root == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root.removeView(frameLayout);
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                try {
                    // Uses the platform action for notification settings with this app's own
                    // package name as the extra, so the screen opens for this app. Any exception
                    // here, such as no activity to handle the intent, is caught below.
                    activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                    return;
                } catch (Throwable th2) {
                    kotlin.ResultKt.createFailure(th2);
                    return;
                }

            case 1:
                MainActivity activity2 = this.activity;
                FrameLayout frameLayout2 = this.container;
                try {
                    ViewGroup root2 = activity2.root;
                    if (root2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root2.removeView(frameLayout2);
                    return;
                } catch (Throwable th3) {
                    kotlin.ResultKt.createFailure(th3);
                    return;
                }

            default:
                MainActivity activity3 = this.activity;
                FrameLayout frameLayout3 = this.container;
                try {
                    ViewGroup root3 = activity3.root;
                    if (root3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    root3.removeView(frameLayout3);
                    return;
                } catch (Throwable th4) {
                    kotlin.ResultKt.createFailure(th4);
                    return;
                }
        }
    }

    /**
     * Sets mode 2, which falls into the default branch and only dismisses the overlay.
     */
    public DismissClickListener(MainActivity mainActivity, FrameLayout frameLayout) {
        this.mode = 2;
        this.activity = mainActivity;
        this.container = frameLayout;
    }
}
