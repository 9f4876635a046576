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
import com.google.common.collect.ImmutableList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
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
public final class MultiCallback implements BaseGridView.OnKeyInterceptListener, OnApplyWindowInsetsListener, OnSuccessListener, Z0.e_2, ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, Consumer, ReorderingSeiMessageQueue.SeiConsumer, p0.b_2, o0.f_2, com.google.android.gms.tasks.Continuation, OnCompleteListener {
    public final int kind;
    public final Object target;

    /**
     * Kind 4 matches no case label, so any switching method called on this instance takes its
     * default branch, with Y1.b_2.d as target.
     */
    public MultiCallback() {
        this.kind = 4;
        Y1.b_2 instance = Y1.b_2.d;
        this.target = instance;
    }

    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Ignores its argument and returns target unchanged, whatever the kind.
     */
    @Override
    public final Object a(r1.t tVar) {
        return this.target;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 10 passes the cue to SubtitleExtractor.a with target as the extractor; every other
        // kind casts target to ImmutableList.Builder and hands it the cue.
        switch (this.kind) {
            case 10:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                return;
            default:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
                ((ImmutableList.Builder) this.target).add(cuesWithTiming);
                return;
        }
    }

    /**
     * Does not switch on kind: target must always be an o0.h_2 here. Each row gives an int from
     * column 0 and a string from column 1, and both go to eventStore.w with reason
     * MESSAGE_TOO_OLD. An empty cursor makes no calls, and the method always returns null.
     */
    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        o0.h_2 eventStore = (o0.h_2) this.target;
        // Throws NullPointerException at once if target is null, before any row is read.
        eventStore.getClass();
        while (true) {
            Cursor cursor2 = cursor;
            if (!cursor2.moveToNext()) {
                return null;
            }
            int i = cursor2.getInt(0);
            String string2 = cursor2.getString(1);
            eventStore.w(i, k0.c.MESSAGE_TOO_OLD, string2);
            cursor = cursor2;
        }
    }

    @Override
    public final Object b() {
        Object obj = this.target;
        switch (this.kind) {
            case 13:
                o0.h_2 eventStore = (o0.h_2) ((o0.c) obj);
                eventStore.getClass();
                int i = k0.a_2.e;
                r1.t counter = new r1.t(4);
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = eventStore.f();
                // setTransactionSuccessful is reached only when no exception was thrown, so
                // endTransaction in the finally block commits on success and otherwise discards
                // the work.
                database.beginTransaction();
                try {
                    // The whole dropped-event table is read inside the transaction. The cursor and
                    // an l_2 built from eventStore, hashMap and counter go to o0.h_2.D, and
                    // whatever D returns is cast to k0.a_2 and returned.
                    k0.a_2 metrics = (k0.a_2) o0.h_2.D(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new androidx.media3.exoplayer.source.l_2(eventStore, hashMap, counter, 4));
                    database.setTransactionSuccessful();
                    return metrics;
                } finally {
                    database.endTransaction();
                }
            case 14:
                o0.h_2 eventStore2 = (o0.h_2) ((o0.d_2) obj);
                // The cutoff is eventStore2.b.a() minus eventStore2.d.d. For example, 900000 minus
                // 300000 gives 600000, so only rows with timestamp_ms below 600000 are counted and
                // deleted.
                long cutoff = eventStore2.b.a() - eventStore2.d.d;
                SQLiteDatabase database2 = eventStore2.f();
                database2.beginTransaction();
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // The count runs before the delete and in the same transaction, so the
                    // per-transport counts passed to the kind 17 apply cover exactly the rows
                    // removed next.
                    o0.h_2.D(database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr), new MultiCallback(17, eventStore2));
                    int delete = database2.delete("events", "timestamp_ms < ?", strArr);
                    database2.setTransactionSuccessful();
                    // Returns how many event rows the delete removed, boxed as an Integer.
                    return Integer.valueOf(delete);
                } finally {
                    database2.endTransaction();
                }
            case 15:
                o0.h_2 eventStore3 = (o0.h_2) ((n0.f_2) obj).i;
                SQLiteDatabase database3 = eventStore3.f();
                database3.beginTransaction();
                try {
                    // Clearing the dropped-event rows and stamping last_metrics_upload_ms share
                    // one transaction, so they either both happen or neither does.
                    database3.compileStatement("DELETE FROM log_event_dropped").execute();
                    database3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore3.b.a()).execute();
                    database3.setTransactionSuccessful();
                    return null;
                } finally {
                    database3.endTransaction();
                }
            default:
                // Default kind: the iterable that uploader.b's l returns for a new b_2(27) is
                // walked in full, and each h0.i_2 item goes to uploader.c.a with 1 and false.
                n0.h_2 uploader = (n0.h_2) obj;
                Iterator it = ((Iterable) ((o0.h_2) uploader.b).l(new androidx.media3.extractor.b_2(27))).iterator();
                while (it.hasNext()) {
                    uploader.c.a((h0.i_2) it.next(), 1, false);
                }
                return null;
        }
    }

    /**
     * Returns insets unchanged after possibly updating the activity's bottom padding. For example,
     * if the value read is 48 and dp(9) returns 27, contentView's bottom padding becomes 75.
     */
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        boolean z = MainActivity.globalFlag;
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
    public final void consume(long j, ParsableByteArray parsableByteArray) {
        SeiReader.a((SeiReader) this.target, j, parsableByteArray);
    }

    /**
     * Forwards to DefaultTrackSelector.a with target cast to its Parameters.
     */
    @Override
    public final List create(int i, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.target, i, trackGroup, iArr);
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public final Object then(Task task) throws IOException {
        try {
            ((O.g_2) this.target).getClass();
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
            case 19:
                r1.C_2.b((Intent) this.target);
                return;
            case 20:
                ((r1.E_2) this.target).b.c(null);
                return;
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
                BasePreloadManager.a((MediaSource) this.target, (BasePreloadManager.Listener) obj);
                return;
            default:
                BasePreloadManager.e((PreloadException) this.target, (BasePreloadManager.Listener) obj);
                return;
        }
    }

    @Override
    public final long timeUsToTargetTime(long j) {
        FlacStreamMetadata flacStreamMetadata = (FlacStreamMetadata) this.target;
        // The microsecond time passed in is converted to a sample number by the FLAC metadata held
        // in target.
        return flacStreamMetadata.getSampleNumber(j);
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
