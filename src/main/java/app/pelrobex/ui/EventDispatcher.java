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
                final Context context = container.get(Context.class);
                final String version = ((LibraryVersionComponent.VersionExtractor) this.second).extract(context);
                return LibraryVersionComponent.create((String) this.first, version).getFactory().create(container);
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
}
