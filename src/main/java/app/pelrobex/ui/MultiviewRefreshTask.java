/*
 * When run, calls monitorPerformance on the activity; both kind values lead to the same call, so
 * kind changes nothing.
 */
package app.pelrobex.ui;

import app.pelrobex.MultiviewActivity;

public final class MultiviewRefreshTask implements Runnable {
    public final int kind;
    public final MultiviewActivity activity;

    public MultiviewRefreshTask(MultiviewActivity multiviewActivity, int i) {
        this.kind = i;
        this.activity = multiviewActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind == 0) {
            this.activity.monitorPerformance();
        } else {
            this.activity.monitorPerformance();
        }
    }
}
