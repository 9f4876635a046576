/*
 * Runs a task on a view's message queue, so it happens after the current layout pass; used to
 * focus a row of a panel that was only just made visible.
 */
package views;

import android.view.View;

public final class ViewRunner {
    private ViewRunner() {
    }

    public static void schedule(View view, Runnable task) {
        view.post(task);
    }
}
