/*
 * Runs one of two PlayerActivity actions, chosen only by which constructor built it. The
 * (activity, flag) form sets mode 0 and shows a toast saying whether a send succeeded. The (flag,
 * activity) form sets mode 1 and counts consecutive failures in activity.failCount.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

/** Runnables posted from PlayerActivity: mode 0 reports whether a send worked, mode 1 counts failures. */
public final class PlayerActionRunnable implements Runnable {
    public final int mode;
    public final PlayerActivity activity;
    public final boolean flag;

    public PlayerActionRunnable(PlayerActivity activity, boolean flag) {
        this.mode = 0;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        PlayerActivity activity = this.activity;
        boolean flag = this.flag;
        // Any mode other than 0 takes the failure-count path.
        switch (mode) {
            case 0:
                {
                    String message = flag ? "Sent \u2014 thank you! \ud83d\udedf" : "Couldn't send \u2014 try again in a minute";
                    activity.showToast(message);
                    return;
                }
            default:
                // A success resets the count, so only failures in a row add up: fail, fail,
                // success, fail leaves 1.
                if (flag) {
                    activity.failCount = 0;
                    return;
                }
                // Three failures in a row reset the count and trigger the failure handler.
                activity.failCount++;
                if (activity.failCount >= 3) {
                    activity.failCount = 0;
                    activity.onTooManyFailures();
                }
                return;
        }
    }

    /**
     * Only the argument order sets mode 1.
     */
    public PlayerActionRunnable(boolean flag, PlayerActivity activity) {
        this.mode = 1;
        this.flag = flag;
        this.activity = activity;
    }
}
