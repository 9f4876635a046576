/*
 * Runnable with two modes, set by the constructor used. Mode 0 passes its position, activity,
 * holder, a J1.o_2, a list of row items and an ImageLoader2 to MainActivity.fillRow. Mode 1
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
import images.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class FocusRunnable2 implements Runnable {
    /**
     * A J1.o_2 in mode 0, or a HashMap from Integer position to View in mode 1.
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
     * An ImageLoader2 in mode 0, or the HorizontalScrollView in mode 1.
     */
    public final Object scrollView;

    @Override // java.lang.Runnable
    public final void run() {

        switch (mode) {
            case 0:
                MainActivity.fillRow(this.position, this.activity, (ViewGroup) this.holder, (J1.o_2) this.viewsByIndex, (ArrayList) this.row, (ImageLoader2) this.scrollView);
                return;
            default:
                boolean z = MainActivity.isRunning;
                J1.q_2 mutableRef = (J1.q_2) this.holder;
                // Prefer the remembered view, then the one at the saved position, then the first child.
                View view = (View) mutableRef.a;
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
                    horizontalScrollView.post(new ScrollIntoViewTask(horizontalScrollView, view, this.activity, 4));
                    return;
                }
                return;
        }
    }

    public FocusRunnable2(int position, MainActivity activity, ViewGroup holder, J1.o_2 viewsByIndex, ArrayList row, ImageLoader2 scrollView) {
        this.mode = 0;
        this.position = position;
        this.activity = activity;
        this.holder = holder;
        this.viewsByIndex = viewsByIndex;
        this.row = row;
        this.scrollView = scrollView;
    }

    public FocusRunnable2(J1.q_2 mutableRef, HashMap hashMap, int i, LinearLayout linearLayout, HorizontalScrollView horizontalScrollView, MainActivity mainActivity) {
        this.mode = 1;
        this.holder = mutableRef;
        this.viewsByIndex = hashMap;
        this.position = i;
        this.row = linearLayout;
        this.scrollView = horizontalScrollView;
        this.activity = mainActivity;
    }
}
