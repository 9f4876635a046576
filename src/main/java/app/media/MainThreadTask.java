/*
 * Runnable that carries a target and an argument and, by action code, runs one of many unrelated
 * small tasks. These cover UI focus and scrolling fixes, toasts, row-cache writes, notification
 * jobs, one-time provider setup, set registration, thread-policy wrapping, future completion, and
 * forwarding to media3 and Firebase helpers. Each case casts target and argument to the types it
 * expects, so a wrong pairing fails with ClassCastException at run time. Most UI cases catch
 * Throwable and pass it to ResultKt.createFailure instead of crashing.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.PlayerView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;
import app.pelrobex.NotifJob;
import app.pelrobex.PlayerActivity;


import kotlin.collections.CollectionsKt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.TaskCompletionSource;



import feed.FeedPair;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;


import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import com.google.firebase.messaging.ImageDownload;

import app.pelrobex.ui.MultiviewTile;
import app.pelrobex.ui.Title;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;


import kotlin.ResultKt;

public final class MainThreadTask implements Runnable {
    /**
     * Selects the case in run(); codes above 23 take the default branch.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Action 1: shows the message as a long toast in the given context.
     */
    public MainThreadTask(Context context, String message) {
        this.action = 1;
        this.argument = context;
        this.target = message;
    }

    /**
     * Action 6: scrolls the ScrollView containing textView back to the top; scope is not stored.
     */
    public MainThreadTask(CoroutineScope scope, MainActivity mainActivity, TextView textView) {
        this.action = 6;
        this.target = mainActivity;
        this.argument = textView;
    }

    /**
     * Generic form; the caller must match the target and argument types to the chosen action.
     */
    public MainThreadTask(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }


    @Override
    public final void run() {
        ViewGroup viewGroup = null;
        Object target = this.target;
        switch (this.action) {
            case 1:
                // duration 1 = Toast.LENGTH_LONG
                Toast.makeText((Context) this.argument, (String) target, 1).show();
                return;
            case 2: {
                MainActivity mainActivity = (MainActivity) target;
                View view = (View) this.argument;
                try {
                    // A pending restore can succeed only for a ViewGroup, through restoreFocus or
                    // restoreRowFocus; on success the flag is cleared, otherwise the general
                    // fallback below runs.
                    if (!mainActivity.restoreFocusPending || !(view instanceof ViewGroup) || !mainActivity.restoreFocus((ViewGroup) view) && !mainActivity.restoreRowFocus((ViewGroup) view)) {
                        // The fallback acts only when nothing has focus or focus sits in the menu:
                        // it tries restoreFocus on the group first, then the first focusable
                        // descendant.
                        if (mainActivity.getCurrentFocus() == null || mainActivity.isMenuFocused()) {
                            ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                            if (group == null || !mainActivity.restoreFocus(group)) {
                                View focusable = MainActivity.findFirstFocusable(view);
                                if (focusable != null) {
                                    focusable.requestFocus();
                                }
                            }
                        }
                    } else {
                        mainActivity.restoreFocusPending = false;
                    }
                    // Last resort, so a screen still left without focus gets the default target.
                    if (mainActivity.getCurrentFocus() == null) {
                        mainActivity.focusDefault();
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    return;
                }
            }
            case 3: {
                LinearLayout linearLayout = (LinearLayout) target;
                // Focuses the argument only when no child already holds focus, so an existing
                // selection is kept.
                if (linearLayout.getFocusedChild() == null) {
                    ((View) this.argument).requestFocus();
                    return;
                }
                return;
            }
            case 4: {
                MainActivity mainActivity = (MainActivity) target;
                LinkedHashMap rows = (LinkedHashMap) this.argument;
                try {
                    JSONArray rowsJson = new JSONArray();
                    for (Map.Entry entry : (Set<Map.Entry>) rows.entrySet()) {
                        String label = (String) entry.getKey();
                        FeedPair feedPair = (FeedPair) entry.getValue();
                        JSONArray items = new JSONArray();
                        // Items pass through CollectionsKt.take with 20 before they are
                        // serialized; a null poster becomes an empty string, so every item carries
                        // id, type, name and poster.
                        for (Title title : (List<Title>) CollectionsKt.take((Iterable) feedPair.items, 20)) {
                            JSONObject item = new JSONObject().put("id", title.titleId).put("type", title.mediaType).put("name", title.title);
                            String poster = title.poster;
                            if (poster == null) {
                                poster = "";
                            }
                            items.put(item.put("poster", poster));
                        }
                        // slot must be a Number; any other type throws ClassCastException, which
                        // the catch below reports.
                        rowsJson.put(new JSONObject().put("label", label).put("slot", ((Number) feedPair.slot).intValue()).put("items", items));
                    }
                    // write to a temporary file first, then move it over the cache file
                    File cacheFile = mainActivity.getRowsCacheFile();
                    // If writing fails, only the .tmp file is affected and the previous cache file
                    // stays as it was.
                    File tempFile = new File(cacheFile.getPath() + ".tmp");
                    String json = rowsJson.toString();
                    Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                    FilesKt.writeText(tempFile, json, Charsets.UTF_8);
                    tempFile.renameTo(cacheFile);
                    return;
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    return;
                }
            }
            case 5: {
                VerticalGridView verticalGridView = (VerticalGridView) target;
                View findFocus = verticalGridView.findFocus();
                // Acts only when focus is absent from the grid's descendants or rests on the grid
                // itself, and the menu is not focused; then the first focusable view in the first
                // row gets focus.
                if (findFocus == null || findFocus == verticalGridView) {
                    MainActivity mainActivity = (MainActivity) this.argument;
                    if (!mainActivity.isMenuFocused()) {
                        View childAt = verticalGridView.getChildAt(0);
                        // A first child that is not a ViewGroup, or no child at all, leaves focus
                        // unchanged.
                        if (childAt instanceof ViewGroup) {
                            viewGroup = (ViewGroup) childAt;
                        }
                        if (viewGroup != null) {
                            View focusable = MainActivity.findFirstFocusable(viewGroup);
                            if (focusable != null) {
                                focusable.requestFocus();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) target;
                TextView textView = (TextView) this.argument;
                try {
                    mainActivity.getClass();
                    // Only a ScrollView ancestor found by findScrollParent is scrolled; without
                    // one, nothing happens.
                    ScrollView scrollView = MainActivity.findScrollParent(textView);
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                    return;
                }
            }
            case 7: {
                MultiviewActivity multiviewActivity = (MultiviewActivity) target;
                // By the time this runs, the activity may be closing or the tile may have been
                // removed or already be playing; tuning happens only when the tile is still listed
                // and has no player.
                if (multiviewActivity.isFinishing()) {
                    return;
                }
                ArrayList tiles = multiviewActivity.tiles;
                MultiviewTile multiviewTile = (MultiviewTile) this.argument;
                if (tiles.contains(multiviewTile) && multiviewTile.player == null) {
                    multiviewActivity.tuneTile(multiviewTile, multiviewTile.mediaId, multiviewTile.mediaType, multiviewTile.imdbId);
                    return;
                }
                return;
            }
            case 8: {
                NotifJob notifJob = (NotifJob) target;
                int defaultId = NotifJob.DEFAULT_ID;
                try {
                    Context applicationContext = notifJob.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    NotifJob.checkAndNotify(applicationContext);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
                // Reached after both success and a reported failure; false asks the system not to
                // reschedule the job.
                notifJob.jobFinished((JobParameters) this.argument, false);
                return;
            }
            case 9: {
                PlayerActivity playerActivity = (PlayerActivity) target;
                View view = playerActivity.nextUpPanel;
                if (view != null) {
                    // Starts the panel off-screen to the right by its width plus 24 px, for
                    // example at 424 for a 400 px panel.
                    view.setTranslationX(view.getWidth() + 24.0f);
                    View panel = playerActivity.nextUpPanel;
                    if (panel != null) {
                        // Slides the panel to 0 while animating alpha to 1 over 300 ms; focus
                        // moves to the argument right away, not after the animation ends.
                        panel.animate().translationX(0.0f).alpha(1.0f).setDuration(300L).setInterpolator(new DecelerateInterpolator(2.0f)).start();
                        ((View) this.argument).requestFocus();
                        return;
                    }
                    // A null nextUpPanel throws rather than skipping the animation.
                    Intrinsics.throwUninitializedPropertyAccessException("nextUpPanel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("nextUpPanel");
                throw null;
            }
            // Cases 14 to 20 pass target and argument unchanged to a media3 static helper.
            case 15:
                ((NetworkTypeObserver.Listener) this.argument).onNetworkTypeChanged(((NetworkTypeObserver) target).getNetworkType());
                return;
            case 16:
                if (((SettableFuture) target).isCancelled()) {
                    ((ListenableFuture) this.argument).cancel(false);
                }
                return;
            case 17:
                ((AudioRendererEventListener.EventDispatcher) target).decoderReleased((String) this.argument);
                return;
            case 18:
                ((AudioSink.Listener) target).onAudioTrackReleased((AudioSink.AudioTrackConfig) this.argument);
                return;
            case 21: {
                // Passing false tells the scheduler not to reschedule this job.
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) this.argument, false);
                return;
            }
            // Action 24 and any unrecognized code: completes the task with the token from
            // tokenSource, or with the exception that call throws.
            default: {
                TaskCompletionSource taskCompleter = (TaskCompletionSource) this.argument;
                ImageDownload tokenSource = (ImageDownload) target;
                tokenSource.getClass();
                try {
                    taskCompleter.setResult(tokenSource.blockingDownload());
                    return;
                } catch (Exception e) {
                    taskCompleter.setException(e);
                    return;
                }
            }
        }
    }
}
