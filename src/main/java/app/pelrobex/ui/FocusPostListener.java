/*
 * Reacts to any focus change, whether gained or lost, by queueing a LaneFocusRunnable (mode 0) on
 * the container. The runnable gets the container, activity, callback and item list, which are
 * shared with whoever built this listener.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.ArrayList;

public final class FocusPostListener implements View.OnFocusChangeListener {
    public final kotlin.jvm.internal.Ref.BooleanRef callback;
    public final LinearLayout container;
    public final MainActivity activity;
    public final ArrayList items;

    public FocusPostListener(LinearLayout linearLayout, MainActivity mainActivity, kotlin.jvm.internal.Ref.BooleanRef callback, ArrayList arrayList) {
        this.container = linearLayout;
        this.activity = mainActivity;
        this.callback = callback;
        this.items = arrayList;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Posting defers the work until the current focus change has finished. The view and focus
        // flag are not passed on.
        this.container.post(new LaneFocusRunnable(this.container, this.activity, this.callback, this.items, 0));
    }
}
