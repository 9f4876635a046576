/*
 * Runs one of three deferred MainActivity actions. The constructor used fixes the mode: activity
 * first gives mode 0, view first gives mode 1, and index first gives mode 2. Mode 0 retries the
 * view with one fewer remaining attempt. Mode 1 applies the index to the view. Mode 2 starts image
 * loading for a container, but only if its load generation is still current.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Ref;
import coil.Coil;
import coil.ImageLoader;

public final class MainActivityTask2 implements Runnable {
    public final MainActivity activity;
    public final int index;
    public final int mode;
    public final View view;

    /**
     * Mode 0. The index is read as an attempt count and decremented on each run.
     */
    public MainActivityTask2(MainActivity mainActivity, View view, int i) {
        this.mode = 0;
        this.activity = mainActivity;
        this.view = view;
        this.index = i;
    }

    public MainActivityTask2(View view, MainActivity mainActivity, int i) {
        this.mode = 1;
        this.view = view;
        this.activity = mainActivity;
        this.index = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // A stored index of 3 retries with 2. This task never checks for zero, so any
                // stopping rule has to be in retryView.
                this.activity.retryView(this.view, this.index - 1);
                return;
            case 1:
                MainActivity.applyToView(this.view, this.activity, this.index);
                return;
            default:
                MainActivity mainActivity = this.activity;
                int i = mainActivity.loadGeneration;
                int i9 = this.index;
                // Only continue when no newer load has started in the meantime
                if (i9 == i) {
                    View view = this.view;
                    if (view.isAttachedToWindow()) {
                        // A LinkedHashSet drops views collected twice while keeping the order they
                        // were found in. Copying it to a list then gives loadImages a stable,
                        // duplicate-free order.
                        LinkedHashSet linkedHashSet = new LinkedHashSet();
                        MainActivity.collectViews(view, new GameFeedsCallback(linkedHashSet, mainActivity, 1));
                        ArrayList arrayList = new ArrayList(linkedHashSet);
                        ImageLoader loader = Coil.imageLoader(mainActivity);
                        // A fresh counter starting at 0 for each run, shared with loadImages.
                        Ref.IntRef intRef = new Ref.IntRef();
                        // The cast holds because only the mode-2 constructor sets mode 2, and it
                        // takes a ViewGroup.
                        MainActivity.loadImages(i9, mainActivity, (ViewGroup) view, intRef, arrayList, loader);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public MainActivityTask2(int i, MainActivity mainActivity, ViewGroup viewGroup) {
        this.mode = 2;
        this.index = i;
        this.activity = mainActivity;
        this.view = viewGroup;
    }
}
