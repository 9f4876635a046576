/*
 * Runnable that holds a target, an int value and an argument and, by action code, does one small
 * job on whatever thread it is posted to. The jobs are delivering an AssetFileLoader result,
 * selecting a chip, restoring a scroll position, or forwarding to media3 listener helpers. The two
 * constructors differ only in parameter order, so callers can pass value and argument either way
 * round.
 */
package app.media;

import android.widget.ScrollView;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import app.pelrobex.MainActivity;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.leanback.widget.HorizontalGridView;

import kotlin.ranges.RangesKt;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final int value;
    public final Object argument;

    public DispatchRunnable(Object target, int value, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.value = value;
        this.argument = argument;
    }

    public DispatchRunnable(Object target, Object argument, int value, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public final void run() {
        int action = this.action;
        int value = this.value;
        Object argument = this.argument;
        Object target = this.target;
        switch (action) {
            case 1: {
                List list = (List) target;
                // Returning on an empty list avoids clamping to the empty range 0..-1.
                if (list.isEmpty()) {
                    return;
                }
                // For example, value 7 with five items selects position 4, and a negative value
                // selects 0.
                int clamp = RangesKt.coerceIn(value, 0, list.size() - 1);
                HorizontalGridView chips = (HorizontalGridView) argument;
                chips.setSelectedPosition(clamp);
                return;
            }
            case 2: {
                ScrollView scrollView = (ScrollView) target;
                // Alpha below 1 marks a view still waiting for its restored position; setting it
                // to 1 makes the restore run once and shows the view.
                if (scrollView.getAlpha() < 1.0f) {
                    scrollView.scrollTo(0, value);
                    scrollView.setAlpha(1.0f);
                    // the content may not be laid out far enough yet to reach the saved position
                    if (scrollView.getScrollY() < value) {
                        ((MainActivity) argument).retryScroll(scrollView, value);
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                // Every action code other than 0 to 3 lands here.
                ((DrmSessionEventListener) argument).onDrmSessionAcquired(((DrmSessionEventListener.EventDispatcher) target).windowIndex, ((DrmSessionEventListener.EventDispatcher) target).mediaPeriodId, value);
                return;
        }
    }
}
