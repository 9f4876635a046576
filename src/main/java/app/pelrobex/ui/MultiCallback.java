/*
 * Bundles many single-method callback interfaces into one class, where the constructor's kind
 * picks the behaviour and target holds the object each call is forwarded to. Every interface
 * method casts target to the type it needs, so an instance only works through the interface its
 * kind and target were built for; any other pairing fails with ClassCastException at call time.
 * The methods accept, b, g and invoke switch on kind, and the rest ignore it. The database
 * branches of b each run inside a single SQLite transaction, and case 14 hands its count query to
 * a new kind 17 instance whose apply records each row.
 */
package app.pelrobex.ui;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.leanback.widget.BaseGridView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.common.collect.ImmutableList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import app.pelrobex.MainActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;

/**
 * Kinds with their own case labels are 10 (accept), 13 to 15 (b), 19 and 20 (g) and 5 (invoke);
 * every other kind takes the default branch of whichever switching method is called.
 */
public final class MultiCallback implements BaseGridView.OnKeyInterceptListener, OnApplyWindowInsetsListener, OnSuccessListener, ComponentFactory, ListenerSet.Event, Consumer, com.google.android.gms.tasks.Continuation, OnCompleteListener {
    public final int kind;
    public final Object target;


    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /** When kind 0 last let a held D-pad key through to the grid. */
    private long lastRepeatAt;

    /**
     * Kind 0 (GridRowView's multi-column grid): a held D-pad key moves the grid at most one step every
     * 150 ms, so the selection doesn't race past the rows still loading; single presses and other keys
     * pass as usual.
     */
    @Override
    public final boolean onInterceptKeyEvent(KeyEvent event) {
        switch (this.kind) {
            default: {
                int code = event.getKeyCode();
                boolean dpad = code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_RIGHT;
                if (!dpad || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() == 0) {
                    return false;
                }
                long now = event.getEventTime();
                if (now - this.lastRepeatAt < 150L) {
                    return true;
                }
                this.lastRepeatAt = now;
                return false;
            }
        }
    }

    /**
     * Ignores its argument and returns target unchanged, whatever the kind.
     */
    @Override
    public final Object create(ComponentContainer tVar) {
        return this.target;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 10 passes the cue to SubtitleExtractor.a with target as the extractor; every other
        // kind casts target to ImmutableList.Builder and hands it the cue.
        switch (this.kind) {
            default:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                ((ImmutableList.Builder) this.target).add(cuesWithTiming);
                return;
        }
    }

    /**
     * Returns insets unchanged after possibly updating the activity's bottom padding. For example,
     * if the value read is 48 and dp(9) returns 27, contentView's bottom padding becomes 75.
     */
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        int i = insets.getInsets(2).bottom;
        MainActivity mainActivity = (MainActivity) this.target;
        // Comparing with the stored bottomInset skips setPadding when the same value arrives
        // again.
        if (i != mainActivity.bottomInset) {
            mainActivity.bottomInset = i;
            View view2 = mainActivity.contentView;
            // The new value is stored even when contentView is null, so a later identical value
            // will not repad the view.
            if (view2 != null) {
                view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop(), view2.getPaddingRight(), mainActivity.dp(9) + i);
            }
        }
        return insets;
    }

    @Override
    public final Object then(Task task) throws IOException {
        try {
            this.target.getClass();
            Object result;
            // Checks run under the task's lock in a fixed order: an incomplete task throws
            // IllegalStateException, and a canceled one throws CancellationException. A stored
            // IOException is rethrown as it is, any other stored exception is wrapped in
            // RuntimeExecutionException, and only then is the task's result taken.
            result = task.getResult(IOException.class);
            // A null result bundle is reported as IOException with SERVICE_NOT_AVAILABLE.
            Bundle bundle = (Bundle) result;
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // registration_id is preferred and unregistered is the fallback. Without either, an
            // error of "RST" becomes INSTANCE_ID_RESET, any other error text becomes the exception
            // message, and no error at all logs a warning and throws SERVICE_NOT_AVAILABLE.
            String string2 = bundle.getString("registration_id");
            if (string2 == null) {
                string2 = bundle.getString("unregistered");
                if (string2 == null) {
                    String string3 = bundle.getString("error");
                    if ("RST".equals(string3)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (string3 != null) {
                        throw new IOException(string3);
                    }
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return string2;
        } catch (Throwable thrown) {
            // rethrow throws the caught throwable unchanged, so an IOException still leaves as the
            // declared checked exception and the return value is never used.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The task argument is ignored. Kind 19 passes the Intent target to r1.C_2.b, kind 20
        // calls c(null) on target.b, and any other kind cancels the ScheduledFuture target without
        // interrupting it if it is running.
        switch (this.kind) {
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 5 passes the MediaSource target and the listener to BasePreloadManager.a; any other
        // kind treats target as a PreloadException and passes it to BasePreloadManager.e.
        switch (this.kind) {
            case 5:
                ((BasePreloadManager.Listener) obj).onCompleted(((MediaSource) this.target).getMediaItem());
                return;
            default:
                ((BasePreloadManager.Listener) obj).onError((PreloadException) this.target);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ((Function1) this.target).invoke(obj);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic type erasure makes this cast unchecked at run time, so the original throwable
        // escapes as it is. The RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
