/*
 * Decides when MainActivity.applyLaneFocus runs for a LinearLayout lane, and is posted as a
 * Runnable against that lane. Variant 0 is the first check. It reports a loss of focus at once. It
 * applies focus straight away only after a recent D-pad left press with settled focus. Otherwise
 * it schedules a variant 1 retry 120 ms later, which applies focus only if the lane still holds it
 * and focus has settled.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;

public final class LaneFocusRunnable implements Runnable {
    public final int variant;
    public final LinearLayout lane;
    public final MainActivity activity;
    public final Ref.BooleanRef focusState;
    public final ArrayList cards;

    public LaneFocusRunnable(LinearLayout p1, MainActivity p2, Ref.BooleanRef p3, ArrayList p4, int p5) {
        this.variant = p5;
        this.lane = p1;
        this.activity = p2;
        this.focusState = p3;
        this.cards = p4;
    }

    @Override
    public final void run() {
        boolean focused = true;
        switch (variant) {
            case 0:
                {
                    LinearLayout lane = this.lane;
                    boolean hasFocus = lane.hasFocus();
                    MainActivity activity = this.activity;
                    Ref.BooleanRef focusState = this.focusState;
                    ArrayList cards = this.cards;
                    // A lane counts as unfocused only when it has neither focus itself nor a
                    // focused child; either one is enough to go on.
                    if (!hasFocus && lane.getFocusedChild() == null) {
                        focused = false;
                    } else if (activity.lastKeyCode != 21 || System.currentTimeMillis() - activity.lastKeyTime >= 300L
                            || !activity.isFocusSettled()) {
                        // Focus is not settled yet: check once more a little later.
                        lane.postDelayed(new LaneFocusRunnable(lane, activity, focusState, cards, 1), 120L);
                        return;
                    }
                    MainActivity.applyLaneFocus(focusState, lane, activity, cards, focused);
                    return;
                }
            default:
                {
                    LinearLayout lane = this.lane;
                    // The retry does nothing if focus has left the lane or is still unsettled; it
                    // never reports focused=false and never posts again.
                    if (lane.hasFocus() || lane.getFocusedChild() != null) {
                        MainActivity activity = this.activity;
                        if (activity.isFocusSettled()) {
                            MainActivity.applyLaneFocus(this.focusState, lane, activity, this.cards, true);
                        }
                    }
                    return;
                }
        }
    }
}
