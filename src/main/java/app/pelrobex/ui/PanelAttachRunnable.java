/*
 * Runnable that attaches a TimelineView to a container through MainActivity.attachPanel, in one of
 * two modes picked by the constructor's argument order.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class PanelAttachRunnable implements Runnable {
    public final MainActivity activity;
    public final TimelineView panel;
    public final LinearLayout container;
    public final int kind;




    /**
     * Panel-then-container selects kind 1, which attaches only if the panel is still attached to a
     * window and passes any failure to ResultKt.createFailure.
     */
    public PanelAttachRunnable(MainActivity activity, TimelineView panel, LinearLayout container) {
        this.kind= 1;
        this.activity = activity;
        this.panel = panel;
        this.container = container;
    }

    /**
     * Container-then-panel selects kind 0, which attaches unconditionally with no window check and
     * no catch.
     */
    public PanelAttachRunnable(MainActivity activity, LinearLayout container, TimelineView panel) {
        this.kind= 0;
        this.activity = activity;
        this.container = container;
        this.panel = panel;

    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                TimelineView panel_new = this.panel;
                LinearLayout container = this.container;
                MainActivity.attachPanel(activity, panel_new, container);
                break;
            default:
                MainActivity activity2 = this.activity;
                TimelineView panel = this.panel;
                LinearLayout container2 = this.container;
                try {
                    if (panel.isAttachedToWindow()) {
                        MainActivity.attachPanel(activity2, panel, container2);
                    }
                } catch (Throwable th) {
                    kotlin.ResultKt.createFailure(th);
                }
                break;
        }
    }
}
