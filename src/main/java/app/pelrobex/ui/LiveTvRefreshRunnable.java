/*
 * Rebuilds the Live TV row while that section is showing and its container is still attached. Mode
 * 0 reloads at once: from channel 0 after clearing the container if liveTvData is set, otherwise
 * at the next channel index. Mode 1 compares a generation number against the activity's
 * liveTvGeneration. It refreshes only when focus is outside the container, and otherwise reposts
 * itself every 180000 ms (three minutes) until focus has left.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LiveTvRefreshRunnable implements Runnable {
    public final int mode;
    public final int channelIndex;
    public final MainActivity activity;
    public final LinearLayout container;

    /**
     * Putting the activity first selects mode 0; the constructor below, with the int first,
     * selects mode 1.
     */
    public LiveTvRefreshRunnable(MainActivity mainActivity, LinearLayout linearLayout, int i) {
        this.mode = 0;
        this.activity = mainActivity;
        this.container = linearLayout;
        this.channelIndex = i;
    }

    @Override
    public final void run() {
        boolean z;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                if (Intrinsics.areEqual(mainActivity.currentCategory, "Live TV")) {
                    LinearLayout linearLayout = this.container;
                    if (linearLayout.isAttachedToWindow()) {
                        if (mainActivity.liveTvData != null) {
                            linearLayout.removeAllViews();
                            mainActivity.loadLiveTvRow(linearLayout, 0);
                            return;
                        } else {
                            // With channelIndex 2, the row is loaded at index 3.
                            mainActivity.loadLiveTvRow(linearLayout, this.channelIndex + 1);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                int i = mainActivity2.liveTvGeneration;
                int i2 = this.channelIndex;
                // If the captured generation is 4 but the activity is now at 5, nothing runs and
                // nothing is rescheduled, so stale runnables stop on their own.
                if (i2 == i && Intrinsics.areEqual(mainActivity2.currentCategory, "Live TV")) {
                    LinearLayout linearLayout2 = this.container;
                    if (linearLayout2.isAttachedToWindow()) {
                        View currentFocus = mainActivity2.getCurrentFocus();
                        // Climbs from the focused view through its View parents. It ends true on
                        // reaching the container, and false when focus is null or a parent is not
                        // a View.
                        while (true) {
                            if (currentFocus != null) {
                                if (currentFocus == linearLayout2) {
                                    z = true;
                                    break;
                                }
                                ViewParent parent = currentFocus.getParent();
                                if (parent instanceof View) {
                                    currentFocus = (View) parent;
                                } else {
                                    currentFocus = null;
                                }
                            } else {
                                z = false;
                                break;
                            }
                        }
                        if (!z) {
                            mainActivity2.refreshLiveTvRow(linearLayout2);
                            return;
                        } else {
                            mainActivity2.handler.postDelayed(new LiveTvRefreshRunnable(this.channelIndex, mainActivity2, linearLayout2), 180000L);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    public LiveTvRefreshRunnable(int i, MainActivity mainActivity, LinearLayout linearLayout) {
        this.mode = 1;
        this.channelIndex = i;
        this.activity = mainActivity;
        this.container = linearLayout;
    }
}
