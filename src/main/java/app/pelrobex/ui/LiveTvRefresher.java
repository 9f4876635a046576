/*
 * Self-rescheduling tick for the Live TV page. Each run checks that the activity still shows this
 * exact page, that the page is attached and that the current tab is "Live TV". Only then does it
 * launch a LiveGamesRefreshCoroutine in uiScope with the captured channels, lookup, time window
 * and collections, and post the runnable held in tickRef again. If any check fails, nothing is
 * posted, so the loop ends.
 */
package app.pelrobex.ui;

import android.os.Handler;

import app.pelrobex.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;

/**
 * Refreshes the Live TV page and re-arms the tick every minute while the page is shown.
 */
public final class LiveTvRefresher implements Runnable {
    public final MainActivity activity;
    public final GameFeedView page;
    /**
     * Read on every run rather than captured once, so it must be filled before the tick first
     * fires.
     */
    public final Ref.ObjectRef tickRef;
    public final Ref.ObjectRef dataRef;
    public final JSONArray channels;
    public final HashMap lookup;
    public final Ref.ObjectRef focusRef;
    public final long from;
    public final long to;
    public final HashSet seenIds;
    public final ArrayList rows;
    public final ArrayList items;

    public LiveTvRefresher(MainActivity mainActivity, GameFeedView gameFeedView, Ref.ObjectRef tickRef, Ref.ObjectRef dataRef, JSONArray channels, HashMap lookup, Ref.ObjectRef focusRef, long from, long to, HashSet seenIds, ArrayList rows, ArrayList items) {
        this.activity = mainActivity;
        this.page = gameFeedView;
        this.tickRef = tickRef;
        this.dataRef = dataRef;
        this.channels = channels;
        this.lookup = lookup;
        this.focusRef = focusRef;
        this.from = from;
        this.to = to;
        this.seenIds = seenIds;
        this.rows = rows;
        this.items = items;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Identity comparison: once a newer GameFeedView replaces this one, the old tick stops
        // even if the old view is still attached.
        if (mainActivity.guideView == this.page && this.page.isAttachedToWindow()) {
            if (Intrinsics.areEqual(mainActivity.currentTab, "Live TV")) {
                LiveGamesRefreshCoroutine liveGamesRefreshCoroutine = new LiveGamesRefreshCoroutine(mainActivity, this.page, this.dataRef, this.channels, this.lookup, this.focusRef, this.from, this.to, this.seenIds, this.rows, this.items, null);
                BuildersKt.launch(mainActivity.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, liveGamesRefreshCoroutine);
                Handler handler = mainActivity.handler;
                Object obj = this.tickRef.element;
                if (obj != null) {
                    // Posts 60000 ms, one minute, after this run; the coroutine is launched before
                    // the post and is not awaited, so a slow refresh does not delay the next tick.
                    handler.postDelayed((Runnable) obj, 60000);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("secTick");
                    throw null;
                }
            }
        }
    }
}
