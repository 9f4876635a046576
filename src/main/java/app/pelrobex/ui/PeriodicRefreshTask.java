/*
 * Self-rescheduling timers for MainActivity: each run posts the same instance again on its
 * handler, so one initial post keeps a chain going and a second post would run two chains. Variant
 * 0 refreshes the Live TV controller every 60 s while that tab is showing. The other variant
 * launches a StartupCheckCoroutine in the activity's scope when SyncStore reports an account.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodicRefreshTask implements Runnable {
    public final int variant;
    public final MainActivity activity;

    public PeriodicRefreshTask(MainActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        long interval = 60000L;
        MainActivity activity = this.activity;
        switch (variant) {
            case 0:
                {
                    if (Intrinsics.areEqual(activity.currentTab, "Live TV")) {
                        try {
                            LiveTvController liveTvController = activity.liveTvController;
                            if (liveTvController != null) {
                                liveTvController.refresh();
                            }
                        } catch (Throwable th) {
                            kotlin.ResultKt.createFailure(th);
                        }
                    }
                    // Reposts even while another tab is showing, so refreshes resume on their own
                    // when Live TV comes back.
                    activity.liveRefreshHandler.postDelayed(this, 60000L);
                    return;
                }
            default:
                {
                    if (SyncStore.hasAccount(activity)) {
                        StartupCheckCoroutine block = new StartupCheckCoroutine(activity, null);
                        kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                    }
                    // Polls every 15 s while a sync is pending and every 60 s otherwise; the
                    // repost happens whether or not an account exists.
                    activity.syncHandler.postDelayed(this, activity.isSyncPending() ? 15000L : interval);
                    return;
                }
        }
    }
}
