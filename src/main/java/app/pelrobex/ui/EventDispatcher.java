/*
 * Bundles two payload objects and an int selector into one callback that can be handed to many
 * unrelated interfaces: player UI visibility, media3 listener events, track-info factories, a
 * database read transform, a deferred database write, component creation and task callbacks. Each
 * interface method casts first and second to the types its branch expects, so whoever builds it
 * must pair the kind with matching payloads. Fields never change after construction; the callbacks
 * only read them and act on the objects they point to. Methods with a single branch ignore kind
 * entirely.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.R;

import app.pelrobex.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * A kind that does not match the payload types only shows up later, as a ClassCastException inside
 * whichever callback runs.
 */
public final class EventDispatcher implements
        PlayerView.ControllerVisibilityListener,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        DefaultTrackSelector.TrackInfo.Factory,
        SynchronizationGuard.CriticalSection,
        o0.f_2,
        com.google.android.gms.tasks.Continuation,
        OnCompleteListener,
        ComponentFactory {
    /**
     * Only create(ComponentContainer), execute, create and invoke(Object) read this to pick a branch; the other callbacks behave
     * the same for any value.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public EventDispatcher(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 19 takes a Context from the container, asks the second payload for a version string and
     * pairs it with the first payload as a String. Every other kind builds the component held in
     * second through its factory, inside a trace section named by first.
     */
    @Override
    public final Object create(final ComponentContainer container) {
        switch (this.kind) {
            case 19: {
                final Context context = (Context) container.get(Context.class);
                final String version = ((LibraryVersionComponent.VersionExtractor) this.second).extract(context);
                return new t1.a_2((String) this.first, version);
            }
            default: {
                final String s = (String) this.first;
                final Component component = (Component) this.second;
                // The finally block ends the trace section even when the factory throws, so begin
                // and end calls on this thread stay balanced.
                try {
                    Trace.beginSection(s);
                    return component.getFactory().create(container);
                }
                finally {
                    Trace.endSection();
                }
            }
        }
    }

    /**
     * Loads up to config.b events, first for the query's own priority and then topping up from
     * each other priority in enum order. It then fetches all their metadata in one query and
     * rebuilds each event with it. The list keeps load order, so the requested priority comes
     * first.
     */
    @Override
    public final Object apply(final Object o) {
        final SQLiteDatabase database = (SQLiteDatabase) o;
        final o0.h_2 store = (o0.h_2) this.first;
        final o0.a_2 config = store.d;
        final int limit = config.b;
        final h0.i_2 eventQuery = (h0.i_2) this.second;
        final ArrayList list = store.u(database, eventQuery, limit);
        for (final e0.d_2 priority : e0.d_2.values()) {
            if (priority != eventQuery.c) {
                final int size = list.size();
                // Remaining room in the batch: with a limit of 10 and 4 events already loaded, the
                // next priority is asked for 6. Once the list is full the loop stops early.
                final int n = config.b - size;
                if (n <= 0) {
                    break;
                }
                // The top-up query copies the original query's a and b fields and only swaps in
                // the other priority.
                final C.f_2 queryBuilder = h0.i_2.a();
                queryBuilder.j(eventQuery.a);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                queryBuilder.d = priority;
                queryBuilder.c = eventQuery.b;
                list.addAll(store.u(database, queryBuilder.c(), n));
            }
        }
        final HashMap<Long, Set<o0.g_2>> hashMap = new HashMap<>();
        // Joins the loaded ids into one IN clause, so ids 3 and 7 give event_id IN (3,7) and
        // metadata for the whole batch comes back in a single query.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int j = 0; j < list.size(); ++j) {
            sb.append(((o0.b_2) list.get(j)).a);
            if (j < list.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        final Cursor query = database.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null);
        try {
            // Groups metadata rows by event id, creating the set on the first row seen for each
            // id.
            while (query.moveToNext()) {
                final long long1 = query.getLong(0);
                Set<o0.g_2> set = hashMap.get(long1);
                if (set == null) {
                    set = new HashSet<>();
                    hashMap.put(long1, set);
                }
                set.add(new o0.g_2(query.getString(1), query.getString(2)));
            }
        }
        finally {
            // The cursor is closed even if reading a row throws.
            query.close();
        }
        // Attach the loaded metadata to each event that has some
        final ListIterator listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            // Events with no metadata rows stay in the list untouched.
            final o0.b_2 eventRecord = (o0.b_2) listIterator.next();
            if (!hashMap.containsKey(eventRecord.a)) {
                continue;
            }
            // The event is rebuilt from its own builder with each name and value added. The new
            // record keeps the original id and b field, and set puts it back at the same position.
            final O.g_2 eventBuilder = eventRecord.c.c();
            final long id = eventRecord.a;
            for (final o0.g_2 eventMetadata : hashMap.get(id)) {
                eventBuilder.a(eventMetadata.a, eventMetadata.b);
            }
            final h0.h_2 event = eventBuilder.c();
            listIterator.set(new o0.b_2(id, eventRecord.b, event));
        }
        return list;
    }

    /**
     * Kind 14 deletes the stored events whose ids the iterable supplies, and skips the statement
     * entirely when the iterable is empty. Any other kind walks a map of key to Integer count and
     * records each count against its key with the INVALID_PAYLOD reason, widening the count to
     * long.
     */
    @Override
    public final Object execute() {
        switch (this.kind) {
            case 14: {
                final o0.h_2 store = (o0.h_2) ((n0.f_2) this.first).c_2;
                final Iterable iterable = (Iterable) this.second;
                if (iterable.iterator().hasNext()) {
                    final String sql = "DELETE FROM events WHERE _id in " + o0.h_2.C(iterable);
                    store.f().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                final n0.f_2 uploader = (n0.f_2) this.first;
                for (final Map.Entry entry : (Set<Map.Entry>) ((Map) this.second).entrySet()) {
                    final long count = ((Integer) entry.getValue()).intValue();
                    final k0.c reason = k0.c.INVALID_PAYLOD;
                    final String key = (String) entry.getKey();
                    ((o0.h_2) uploader.i).w(count, reason, key);
                }
                return null;
            }
        }
    }

    /**
     * Kind 12 hands the stored parameters and an int array to DefaultTrackSelector.d; any other
     * kind passes a String to DefaultTrackSelector.b instead.
     */
    @Override
    public final List create(final int n, final TrackGroup trackGroup, final int[] array) {
        switch (this.kind) {
            case 12: {
                return DefaultTrackSelector.d((DefaultTrackSelector.Parameters) this.first, (int[]) this.second, n, trackGroup, array);
            }
            default: {
                return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.first, (String) this.second, n, trackGroup, array);
            }
        }
    }

    /**
     * Removes key s from requests.b while holding the requests monitor, then returns the task
     * unchanged, so callers chaining on the result see the same task.
     */
    @Override
    public final Object then(final Task task) {
        final r1.j_2 requests = (r1.j_2) this.first;
        final String s = (String) this.second;
        synchronized (requests) {
            ((i.e_2) requests.b).remove(s);
            return task;
        }
    }

    /**
     * The task argument is not inspected; only the stored Intent is forwarded to the first
     * payload.
     */
    @Override
    public final void onComplete(final Task task) {
        ((r1.g_2) this.first).a((Intent) this.second);
    }

    /**
     * Each kind maps to the AnalyticsListener callback for one payload type, always with the
     * EventTime from first. Kind 3 has no case, so it and any other unlisted kind fall to the
     * TrackSelectionParameters branch.
     */
    @Override
    public final void invoke(final Object o) {
        final AnalyticsListener analyticsListener = (AnalyticsListener) o;
        switch (this.kind) {
            case 1: {
                analyticsListener.onPlaybackParametersChanged((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second);
                return;
            }
            case 2: {
                analyticsListener.onAvailableCommandsChanged((AnalyticsListener.EventTime) this.first, (Player.Commands) this.second);
                return;
            }
            case 4: {
                analyticsListener.onAudioAttributesChanged((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second);
                return;
            }
            case 5: {
                analyticsListener.onMetadata((AnalyticsListener.EventTime) this.first, (Metadata) this.second);
                return;
            }
            case 6: {
                analyticsListener.onTracksChanged((AnalyticsListener.EventTime) this.first, (Tracks) this.second);
                return;
            }
            case 7: {
                analyticsListener.onCues((AnalyticsListener.EventTime) this.first, (List) this.second);
                return;
            }
            case 8: {
                analyticsListener.onDeviceInfoChanged((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second);
                return;
            }
            case 9: {
                analyticsListener.onVideoSizeChanged((AnalyticsListener.EventTime) this.first, (VideoSize) this.second);
                analyticsListener.onVideoSizeChanged((AnalyticsListener.EventTime) this.first, ((VideoSize) this.second).width, ((VideoSize) this.second).height, 0, ((VideoSize) this.second).pixelWidthHeightRatio);
                return;
            }
            case 10: {
                analyticsListener.onCues((AnalyticsListener.EventTime) this.first, (CueGroup) this.second);
                return;
            }
            default: {
                analyticsListener.onTrackSelectionParametersChanged((AnalyticsListener.EventTime) this.first, (TrackSelectionParameters) this.second);
                return;
            }
        }
    }

    /**
     * Mirrors the controller's visibility onto the first view and stores whether the controller is
     * shown. It then checks the overlay, side and info panels in that order, and any visible panel
     * counts as open.
     */
    @Override
    public final void onVisibilityChanged(final int n) {
        ((View) this.first).setVisibility(n);
        boolean panelVisible = false;
        // 0 is View.VISIBLE, so visible is true only when the controller is fully shown.
        final boolean visible = n == 0;

        final PlayerActivity activity = (PlayerActivity) this.second;
        activity.controlsVisible = visible;

        final View overlay = activity.overlayPanel;
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) {
            final View side = activity.sidePanel;
            if (side == null || side.getVisibility() != View.VISIBLE) {
                final View info = activity.infoPanel;
                if (info != null && info.getVisibility() == View.VISIBLE) {
                    panelVisible = true;
                }
            } else {
                panelVisible = true;
            }
        } else {
            panelVisible = true;
        }

        // When the controller appears and no panel is open, focus the progress bar or else play/pause
        if (n == 0 && activity.needsFocusNavigation() && !panelVisible) {
            // Focus moves only when all three conditions hold, so an open panel keeps its own
            // focus.
            final View playerView = activity.playerView;
            View focusedView = playerView.findViewById(R.id.exo_progress);
            // A progress bar that exists but is hidden or gone is dropped, so focus falls back to
            // play/pause. If neither view exists, nothing is focused.
            if (focusedView != null && focusedView.getVisibility() != View.VISIBLE) {
                focusedView = null;
            }
            if (focusedView == null) {
                focusedView = activity.playerView.findViewById(R.id.exo_play_pause);
            }
            if (focusedView != null) {
                focusedView.requestFocus();
            }
        }
    }

    /**
     * Runs after each round of listener calls, passing the collector, the player and the
     * accumulated event flags to DefaultAnalyticsCollector.z.
     */
    @Override
    public final void invoke(final Object o, final FlagSet set) {
        final Player player = (Player) this.second;
        final AnalyticsListener analyticsListener = (AnalyticsListener) o;
        DefaultAnalyticsCollector.z((DefaultAnalyticsCollector) this.first, player, analyticsListener, set);
    }
}
