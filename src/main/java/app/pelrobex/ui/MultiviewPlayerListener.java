/*
 * Watches the ExoPlayer of one multiview tile. When playback becomes ready it hides the tile's
 * title badge and clears the tile's isPrepared and isLive flags. On an error it detaches and
 * releases the player, then either schedules a single retry or shows a retry prompt. isLive serves
 * as the retry marker: false lets the next error retry after 1.5 s, true means the retry is spent,
 * and reaching the ready state sets it false again so each successful start re-arms one retry.
 * Every other Player.Listener callback passes its arguments on to the static helpers in
 * androidx.media3.common.g_2 and holds no tile logic.
 */
package app.pelrobex.ui;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import app.media.MainThreadTask;
import app.pelrobex.MultiviewActivity;

import java.util.List;

/** Player listener for one multiview tile: hides the tile's badge once ready, retries once on error. */
public final class MultiviewPlayerListener implements Player.Listener {
    /**
     * The tile whose badge, player view, player and flags this listener changes.
     */
    public final MultiviewTile slot;
    /**
     * Supplies the handler, the isTv check and showTileMessage for error handling.
     */
    public final MultiviewActivity activity;

    public MultiviewPlayerListener(MultiviewTile slot, MultiviewActivity activity) {
        this.slot = slot;
        this.activity = activity;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {
        // Like the other pass-through overrides, hands this listener and the event arguments to
        // the g_2 helper and touches no tile state.
        androidx.media3.common.g_2.a(this, attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int n) {
        androidx.media3.common.g_2.b(this, n);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        androidx.media3.common.g_2.c(this, commands);
    }

    @Override
    public final void onCues(CueGroup cues) {
        androidx.media3.common.g_2.d(this, cues);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        androidx.media3.common.g_2.f(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        androidx.media3.common.g_2.g(this, volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        androidx.media3.common.g_2.h(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        androidx.media3.common.g_2.i(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        androidx.media3.common.g_2.j(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        androidx.media3.common.g_2.k(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        androidx.media3.common.g_2.l(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        androidx.media3.common.g_2.m(this, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        androidx.media3.common.g_2.n(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        androidx.media3.common.g_2.o(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        androidx.media3.common.g_2.p(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        androidx.media3.common.g_2.q(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Only state 3, Player.STATE_READY, is handled; idle, buffering and ended do nothing here.
        if (state == 3) {
            MultiviewTile slot = this.slot;
            // 8 is View.GONE, so the badge frees its space once video is ready.
            slot.titleBadge.setVisibility(8);
            slot.isPrepared = false;
            // Clearing the flag re-arms the one automatic retry for the next error.
            slot.isLive = false;
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        androidx.media3.common.g_2.s(this, playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        MultiviewTile slot = this.slot;
        // Each teardown step has its own try, so a throw while detaching the view still lets the
        // player be released; any throwable goes to StdHelpers.failure.
        try {
            slot.playerView.setPlayer(null);
        } catch (Throwable t) {
            stdlib.StdHelpers.failure(t);
        }
        try {
            ExoPlayer player = slot.player;
            if (player != null) {
                player.release();
            }
        } catch (Throwable t) {
            stdlib.StdHelpers.failure(t);
        }
        // Cleared even when release threw, so the tile never keeps a released player.
        slot.player = null;
        MultiviewActivity activity = this.activity;
        // The first error schedules one retry; the next one shows a message on the tile.
        if (!slot.isLive) {
            slot.isLive = true;
            // Posted to the activity handler to run 1500 ms later; the flag was set first so an
            // error during that retry goes to the message branch.
            activity.handler.postDelayed(new MainThreadTask(activity, slot, 7), 1500L);
        } else {
            String title = slot.mediaType;
            // A blank mediaType falls back to "Stream"; e.g. mediaType "NBA" on a TV gives "NBA
            // hiccuped — press OK to retry".
            String mediaType = text.StringUtils.isBlank(title) ? "Stream" : title;
            String source = activity.isTv() ? "press OK" : "tap";
            MultiviewActivity.showTileMessage(activity, slot, mediaType + " hiccuped \u2014 " + source + " to retry");
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        // Only onPlayerError tears down and retries; this change notice is just passed on.
        androidx.media3.common.g_2.u(this, error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        androidx.media3.common.g_2.v(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        androidx.media3.common.g_2.w(this, mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        androidx.media3.common.g_2.y(this, oldPosition, newPosition, reason);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        androidx.media3.common.g_2.x(this, reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        androidx.media3.common.g_2.z(this);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        androidx.media3.common.g_2.A(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        androidx.media3.common.g_2.B(this, seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        androidx.media3.common.g_2.C(this, seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        androidx.media3.common.g_2.D(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        androidx.media3.common.g_2.E(this, skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        androidx.media3.common.g_2.F(this, width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        androidx.media3.common.g_2.G(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        androidx.media3.common.g_2.H(this, parameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        androidx.media3.common.g_2.I(this, tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        androidx.media3.common.g_2.J(this, videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        androidx.media3.common.g_2.K(this, volume);
    }

    @Override
    public final void onCues(List cues) {
        // The List overload of onCues is handled the same way as the CueGroup overload.
        androidx.media3.common.g_2.e(this, cues);
    }
}
