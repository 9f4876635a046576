/*
 * A deferred step on a view, chosen by kind and posted to the view's queue (views.ViewRunner).
 * Kind 3: focus the view (the player's subtitle side panel focuses its selected row once the panel
 * is shown, PlayerActionListener 7).
 */
package app.tasks;

import android.view.View;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 3) ((View) target).requestFocus();
    }
}
