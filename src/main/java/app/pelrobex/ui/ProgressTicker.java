/*
 * Polls download state on the main thread and keeps the download list in view current. Each run
 * either re-renders the whole list through DownloadManager.renderList, when
 * DownloadManager.changeCounter has moved since the last tick, or only patches the current task's
 * progress bar and size label. It then reposts the runnable held in tickRunnable 600 ms later
 * through DownloadManager.mainHandler. attachedCounter and lastSeenCounter are shared refs, so
 * every tick sees the values the previous one left.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

// Refreshes the download list every 600 ms while it is attached; gives up after a few detached ticks.
public final class ProgressTicker implements Runnable {
    public final LinearLayout container;
    public final IntRef attachedCounter;
    public final IntRef lastSeenCounter;
    public final LinearLayout view;
    public final ObjectRef tickRunnable;
    public final Activity activity;
    public final HashSet expandedKeys;
    public ProgressTicker(LinearLayout container, IntRef intRef, IntRef intRef2, LinearLayout view, ObjectRef objectRef, Activity activity, HashSet hashSet) {
        this.container = container;
        this.attachedCounter = intRef;
        this.lastSeenCounter = intRef2;
        this.view = view;
        this.tickRunnable = objectRef;
        this.activity = activity;
        this.expandedKeys = hashSet;
    }

    @Override  public void run() {
        LinearLayout ctr = this.container;
        if (ctr.isAttachedToWindow()) {
            // Rearms the detach budget. After five reschedules while detached, the sixth detached
            // tick returns without reposting, so polling stops roughly 3.6 s after the container
            // leaves the window.
            this.attachedCounter.element = 5;
            AtomicInteger ctrCounter = DownloadManager.changeCounter;
            // A different counter value means the list itself changed, so a full re-render is
            // needed. Storing the new value first makes the next tick take the cheaper path unless
            // the list changes again.
            if (ctrCounter.get() != this.lastSeenCounter.element) {
                this.lastSeenCounter.element = ctrCounter.get();
                LinearLayout root = this.view;
                DownloadManager.renderList(root, this.activity, this.expandedKeys);
            } else if (DownloadManager.currentTask != null) {
                // Nothing changed in the list: only refresh the running task's progress views.
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                DownloadTask task = DownloadManager.currentTask;
                // currentTask is read again after the outer check, and this null check keeps the
                // block from using a task that was cleared in between.
                if (task != null) {
                    long bd = DownloadManager.bytesDownloaded;
                    long tb = DownloadManager.totalBytes;
                    String bl = "dl:bar:"+task.id;
                    // Views are looked up by tags built from the task id. If the list holds no
                    // view with that tag, that update is skipped.
                    ProgressBar bar = (ProgressBar) this.view.findViewWithTag(bl);
                    if (bar != null) {
                        if (tb > 0) {
                            bar.setIndeterminate(false);
                            // Progress is in thousandths: 250 done of 1000 total gives 250. The
                            // multiply happens in long arithmetic before the int cast. A total of
                            // 0 or less means the size is unknown, so the bar is switched to
                            // indeterminate instead.
                            bar.setProgress((int) (bd * 1000 / tb));
                        } else {
                            bar.setIndeterminate(true);
                        }
                    }
                    String nl = "dl:txt:"+task.id;
                    TextView label = (TextView) this.view.findViewWithTag(nl);
                    if (label != null) {
                        String txt = DownloadManager.formatGigabytes(bd);
                        String tmp = txt;
                        // With a known total the label reads "<done> / <total> GB"; otherwise it
                        // reads "<done> GB…".
                        if (tb > 0) tmp = tmp + " / " + DownloadManager.formatGigabytes(tb) + " GB";
                        else tmp += " GB\u2026";
                        label.setText(tmp);
                    }
                }
            }
        } else {
            IntRef aic = this.attachedCounter;
            aic.element--;
            if (aic.element < 0) return;
        }
        // Both the attached path and a detached tick still within budget reach here and
        // reschedule. tickRunnable must be set before the first run; if it is still null,
        // Intrinsics.throwUninitializedPropertyAccessException is called and a NullPointerException is thrown, which ends polling.
        Object tick = this.tickRunnable.element;
        if (tick == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tick");
            throw null;
        }
        Handler mainHandler = DownloadManager.mainHandler;
        mainHandler.postDelayed((Runnable) tick, 600L);
    }

}
