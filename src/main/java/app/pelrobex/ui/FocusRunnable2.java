/*
 * Runnable with two modes, set by the constructor used. Mode 0 passes its position, activity,
 * holder, a kotlin.jvm.internal.Ref.IntRef, a list of row items and a coil.ImageLoader to MainActivity.fillRow. Mode 1
 * restores focus in a horizontal row: it picks a view, requests focus on it and posts
 * ScrollIntoViewTask so the scroll view brings that view into sight. The generic fields hold
 * different types in each mode, and run() casts them according to mode.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import coil.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class FocusRunnable2 implements Runnable {
    /**
     * A kotlin.jvm.internal.Ref.IntRef in mode 0, or a HashMap from Integer position to View in mode 1.
     */
    public final Serializable viewsByIndex;

    public final int position;

    /**
     * An ArrayList in mode 0, or the row's LinearLayout in mode 1.
     */
    public final Object row;

    public final MainActivity activity;

    public final int mode;

    public final Object holder;

    /**
     * A coil ImageLoader in mode 0, or the HorizontalScrollView in mode 1.
     */
    public final Object scrollView;

    @Override // java.lang.Runnable
    public final void run() {

        switch (mode) {
            case 0:
                MainActivity.fillRow(this.position, this.activity, (ViewGroup) this.holder, (kotlin.jvm.internal.Ref.IntRef) this.viewsByIndex, (ArrayList) this.row, (ImageLoader) this.scrollView);
                return;
            default:
                kotlin.jvm.internal.Ref.ObjectRef mutableRef = (kotlin.jvm.internal.Ref.ObjectRef) this.holder;
                // Prefer the remembered view, then the one at the saved position, then the first child.
                View view = (View) mutableRef.element;
                if (view == null) {
                    // If the ref is empty and position is 3, the map entry for key 3 is used. If
                    // that is missing too, the row's first child is taken, and an empty row leaves
                    // nothing focused or scrolled.
                    view = (View) ((HashMap) this.viewsByIndex).get(Integer.valueOf(this.position));
                }
                if (view == null) {
                    view = ((LinearLayout) this.row).getChildAt(0);
                }
                if (view != null) {
                    view.requestFocus();
                }
                if (view != null) {
                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.scrollView;
                    // The scroll is posted, not done here, so it runs on a later pass of the
                    // message queue, after this focus request.
                    horizontalScrollView.post(new ActionRunnable(horizontalScrollView, view, this.activity, 4));
                    return;
                }
                return;
        }
    }

    public FocusRunnable2(int position, MainActivity activity, ViewGroup holder, kotlin.jvm.internal.Ref.IntRef viewsByIndex, ArrayList row, ImageLoader scrollView) {
        this.mode = 0;
        this.position = position;
        this.activity = activity;
        this.holder = holder;
        this.viewsByIndex = viewsByIndex;
        this.row = row;
        this.scrollView = scrollView;
    }

    public FocusRunnable2(kotlin.jvm.internal.Ref.ObjectRef mutableRef, HashMap hashMap, int i, LinearLayout linearLayout, HorizontalScrollView horizontalScrollView, MainActivity mainActivity) {
        this.mode = 1;
        this.holder = mutableRef;
        this.viewsByIndex = hashMap;
        this.position = i;
        this.row = linearLayout;
        this.scrollView = horizontalScrollView;
        this.activity = mainActivity;
    }
}
