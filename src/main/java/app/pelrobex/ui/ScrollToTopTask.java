/*
 * Moves a ScrollView down to targetY and posts the runnable held in retryRunnable again every 200
 * ms. It keeps going while the view is attached, is still short of targetY, sits within 40 dp of
 * the last position this task set, and fewer than 6000 ms have passed since startTime. scrollState
 * is shared with whatever posts the task and holds where the view ended after each jump, so a user
 * drag of more than 40 dp ends the loop.
 */
package app.pelrobex.ui;

import android.widget.ScrollView;

import app.pelrobex.MainActivity;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ScrollToTopTask implements Runnable {
    public final ScrollView scrollView;
    public final int targetY;
    public final IntRef scrollState;
    public final MainActivity activity;
    public final long startTime;
    public final ObjectRef retryRunnable;

    public ScrollToTopTask(ScrollView scrollView, int targetY, IntRef scrollState, MainActivity activity, long startTime, ObjectRef retryRunnable) {
        this.scrollView = scrollView;
        this.targetY = targetY;
        this.scrollState = scrollState;
        this.activity = activity;
        this.startTime = startTime;
        this.retryRunnable = retryRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Once the view is detached, the task returns without posting again, which ends the loop.
        if (this.scrollView.isAttachedToWindow()) {
            int i = this.scrollView.getScrollY();
            int i2 = this.targetY;
            // Keep retrying while the user has not scrolled away, for at most six seconds.
            if (i < i2 && Math.abs(this.scrollView.getScrollY() - this.scrollState.element) <= this.activity.dp(40) && System.currentTimeMillis() - this.startTime <= 6000L) {
                this.scrollView.scrollTo(0, i2);
                // The position is stored as the view actually reports it, which can be less than
                // targetY if the content is shorter, and the next tick measures the drift from
                // there.
                this.scrollState.element = this.scrollView.getScrollY();
                Object obj = this.retryRunnable.element;
                // retryRunnable must be set before the first run; if it is still empty, the task
                // throws with the property name "tick".
                if (obj == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tick");
                    throw null;
                }
                this.scrollView.postDelayed((Runnable) obj, 200L);
            }
        }
    }
}
