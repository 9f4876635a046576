/*
 * Bundles many small MainActivity jobs into one Runnable, picked by an integer action code that is
 * fixed at construction. run() switches on that code and works only on the activity it was given.
 * The jobs are a refresh, startup work, handing a copy of queued saves to a background
 * SnapshotWorker, one-time hints, the notification prompt and its full-screen overlay, starting
 * background sync, opening Live TV, running the pending action, and clearing the query before
 * rebuilding home. Several branches catch what the called method throws and pass it to ResultKt.createFailure,
 * so run() still returns normally.
 */
package app.pelrobex.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import workers.ActivityWorker;
import workers.SnapshotWorker;

import java.util.LinkedHashMap;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runnable that performs one of several MainActivity actions; {@link #action} selects which.
 */
public final class MainActivityTask implements Runnable {
    /**
     * Selects the branch of run(). Codes 0 to 15 have their own cases and every other value takes
     * the default branch. The (scope, activity) constructor always sets 10.
     */
    public final int action;

    public final MainActivity activity;

    @Override // java.lang.Runnable
    public final void run() {

        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                // pendingRefresh is cleared and lastRefreshAt is stamped with the current time
                // before refresh(false) is called, so both are already updated while the refresh
                // runs.
                activity.pendingRefresh = null;
                activity.lastRefreshAt = System.currentTimeMillis();
                activity.refresh(false);
                return;
            case 1:
                MainActivity activity2 = this.activity;
                try {
                    // A throwable from the startup work goes to ResultKt.createFailure instead of escaping
                    // run().
                    MainActivity.runStartupTask(activity2);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    return;
                }
                return;
            case 2:
                MainActivity activity3 = this.activity;
                // saveQueued is cleared before the copy is taken, so anything that sets it again
                // after this point belongs to a later run.
                activity3.saveQueued = false;
                LinkedHashMap snapshot;
                // Copy under the lock so the worker thread gets a stable view.
                synchronized (activity3.pendingSaves) {
                    snapshot = new LinkedHashMap<>(activity3.pendingSaves);
                }
                // Each run starts a fresh thread with SnapshotWorker code 4. The worker gets the
                // copy, never the live map, so later changes to pendingSaves do not reach it.
                new Thread(new SnapshotWorker(activity3, snapshot, 4)).start();
                return;
            case 3:
                ThemeColors theme = ThemeColors.INSTANCE;
                MainActivity hintActivity = this.activity;
                Intrinsics.checkNotNullParameter(hintActivity, "ctx");
                // Hints appear in order. While the 'pelrobex' preferences do not hold true under
                // 'hint_liveflip', the live-flip hint is offered. Once that key reads true, the
                // game-reminder hint under its own key is offered instead.
                if (hintActivity.getSharedPreferences("pelrobex", 0).getBoolean("hint_".concat("liveflip"), false)) {
                    hintActivity.showHintOnce("gamereminder205",
                            "\ud83d\udd14 NEW: Press & hold OK on any upcoming game to get a reminder on your phone ~10 minutes before it starts.\n\nNotifications must be turned on in Settings in the CouchKing app on your phone.");
                } else {
                    hintActivity.showHintOnce("liveflip",
                            "\ud83d\udca1 New: while watching live TV, HOLD OK to flip back to your last channel. Short press opens the controls.");
                }
                return;
            case 4:
                MainActivity activity4 = this.activity;
                try {
                    // An Exception while starting HomeLoadCoroutine is dropped without any
                    // message.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new HomeLoadCoroutine(activity4, null));
                } catch (Exception unused) {
                }
                return;
            case 5:
                // Shows the same hint key and text as code 7.
                this.activity.showHintOnce("seasonhold",
                        "\ud83d\udca1 New: hold OK on a season tab to mark the whole season watched (or unwatched).");
                return;
            case 6:
                MainActivity promptActivity = this.activity;
                // The message is shown before the permission request is made.
                promptActivity.showMessage("\ud83d\udd14 Allow notifications so CouchKing can let you know about new episodes & reminders");
                promptActivity.requestNotificationPermission();
                return;
            case 7:
                this.activity.showHintOnce("seasonhold",
                        "\ud83d\udca1 New: hold OK on a season tab to mark the whole season watched (or unwatched).");
                return;
            case 8:
                MainActivity overlayActivity = this.activity;
                // The overlay is built only when root exists; otherwise this code does nothing.
                if (overlayActivity.root != null) {
                    // Captured before the overlay is added and focused, and handed to the Not now
                    // listener.
                    View currentFocus = overlayActivity.getCurrentFocus();
                    FrameLayout overlay = new FrameLayout(overlayActivity);
                    overlay.setBackgroundColor(Color.parseColor("#99000000"));
                    // A clickable backdrop consumes touches, so views under the overlay don't
                    // receive them.
                    overlay.setClickable(true);
                    LinearLayout card = new LinearLayout(overlayActivity);
                    // Orientation 1 is vertical and gravity 17 is centre; the card has rounded
                    // corners of 14 dp.
                    card.setOrientation(1);
                    card.setGravity(17);
                    int radius = overlayActivity.dp(14);
                    card.setBackground(MainActivity.roundedBackground(overlayActivity.cardColor, radius));
                    card.setPadding(overlayActivity.dp(24), overlayActivity.dp(20), overlayActivity.dp(24), overlayActivity.dp(18));
                    // The card takes 86% of the screen width, wraps its height (-2) and is
                    // centred. On a screen 1920 pixels wide that is (int)(1920 * 0.86) = 1651
                    // pixels.
                    card.setLayoutParams(new FrameLayout.LayoutParams((int) (card.getResources()
                            .getDisplayMetrics().widthPixels * 0.86), -2, 17));
                    TextView message = new TextView(overlayActivity);
                    message.setText("\ud83d\udd14 Turn on notifications so CouchKing can let you know about new episodes & game reminders.");
                    message.setTextColor(overlayActivity.textColor);
                    message.setTextSize(16.0f);
                    message.setGravity(17);
                    message.setPadding(0, 0, 0, overlayActivity.dp(16));
                    card.addView(message);
                    TextView allowButton = new TextView(overlayActivity);
                    allowButton.setText("Allow");
                    allowButton.setTextSize(15.0f);
                    allowButton.setGravity(17);
                    // Typeface style 1 is bold, and text colour -1 is opaque white on the
                    // accent-coloured pill.
                    allowButton.setTypeface(allowButton.getTypeface(), 1);
                    allowButton.setTextColor(-1);
                    ThemeColors themeColors = ThemeColors.INSTANCE;
                    allowButton.setBackground(overlayActivity.pillBackground(ThemeColors.accent(overlayActivity), 999, -1));
                    allowButton.setPadding(overlayActivity.dp(34), overlayActivity.dp(9), overlayActivity.dp(34), overlayActivity.dp(9));
                    allowButton.setClickable(true);
                    allowButton.setFocusable(true);
                    // Both listeners receive the overlay view itself; the Not now listener also
                    // gets the view that had focus before.
                    allowButton.setOnClickListener(new DismissClickListener(allowButton, overlayActivity, overlay, 0));
                    TextView notNowButton = new TextView(overlayActivity);
                    notNowButton.setText("Not now");
                    notNowButton.setTextSize(14.0f);
                    notNowButton.setGravity(17);
                    notNowButton.setTextColor(Color.parseColor("#9A9AB0"));
                    notNowButton.setPadding(overlayActivity.dp(20), overlayActivity.dp(10), overlayActivity.dp(20), overlayActivity.dp(4));
                    notNowButton.setClickable(true);
                    notNowButton.setFocusable(true);
                    notNowButton.setOnClickListener(new RemoveAndFocusClickListener(notNowButton, currentFocus, overlayActivity, overlay, 0));
                    card.addView(allowButton);
                    card.addView(notNowButton);
                    overlay.addView(card);
                    ViewGroup root = overlayActivity.root;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    // The overlay fills the root (-1 by -1) and is raised above the children
                    // already there.
                    root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                    overlay.bringToFront();
                    // The focus request is posted, so it runs after the overlay has been attached.
                    allowButton.post(new ViewActionRunnable(allowButton, 0));
                }
                return;
            case 9:
                MainActivity syncActivity = this.activity;
                try {
                    BackgroundSync backgroundSync = BackgroundSync.INSTANCE;
                    Intrinsics.checkNotNullParameter(syncActivity, "ctx");
                    // Sync is started on every run. The worker thread starts only while the static
                    // threadStarted flag is false, and the flag is set before the thread starts.
                    // An Exception anywhere in this block is dropped.
                    backgroundSync.start(syncActivity);
                    if (!BackgroundSync.threadStarted) {
                        BackgroundSync.threadStarted = true;
                        new Thread(new ActivityWorker(syncActivity, 2)).start();
                    }
                } catch (Exception unused) {
                }
                return;
            case 10:
                MainActivity activity5 = this.activity;
                try {
                    // This is the code the (scope, activity) constructor produces; a throwable
                    // goes to ResultKt.createFailure.
                    activity5.nav("Live TV");
                    return;
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                    return;
                }
            case 11:
                // Codes 11, 13 and 15 all run MainActivity.runPendingAction.
                MainActivity.runPendingAction(this.activity);
                return;
            case 12:
                MainActivity reminderActivity = this.activity;
                reminderActivity.showMessage("\ud83d\udd14 You have game reminders \u2014 allow notifications so they can ring");
                reminderActivity.requestNotificationPermission();
                return;
            case 13:
                MainActivity.runPendingAction(this.activity);
                return;
            case 14:
                MainActivity activity6 = this.activity;
                // pendingQuery is emptied before the rebuild, so it stays empty even if
                // rebuildHome throws.
                activity6.pendingQuery = "";
                try {
                    activity6.rebuildHome();
                    return;
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                    return;
                }
            case 15:
                MainActivity.runPendingAction(this.activity);
                return;
            default:
                MainActivity activity7 = this.activity;
                activity7.pendingQuery = "";
                // Rebuilds only while the current tab is Home and no dialog is open. Each rebuild
                // has its own catch, so a failure in rebuildHome still lets rebuildRows run.
                if (Intrinsics.areEqual(activity7.currentTab, "Home") && this.activity.openDialogs.isEmpty()) {
                    try {
                        this.activity.rebuildHome();
                    } catch (Throwable th4) {
                        ResultKt.createFailure(th4);
                    }
                    try {
                        this.activity.rebuildRows();
                        return;
                    } catch (Throwable th5) {
                        ResultKt.createFailure(th5);
                        return;
                    }
                }
                return;
        }
    }

    public MainActivityTask(CoroutineScope scope, MainActivity mainActivity) {
        this.action = 10;
        this.activity = mainActivity;
    }

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    public MainActivityTask(MainActivity mainActivity, CoroutineScope scope, int i) {
        this.action = i;
        this.activity = mainActivity;
    }
}
