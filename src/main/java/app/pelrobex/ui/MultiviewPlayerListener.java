/*
 * Watches the ExoPlayer of one multiview tile. When playback becomes ready it hides the tile's
 * title badge and clears the tile's isPrepared and isLive flags. On an error it detaches and
 * releases the player, then either schedules a single retry or shows a retry prompt. isLive serves
 * as the retry marker: false lets the next error retry after 1.5 s, true means the retry is spent,
 * and reaching the ready state sets it false again so each successful start re-arms one retry.
 * Every other Player.Listener callback passes its arguments on to the default methods of
 * Player.Listener and holds no tile logic.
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
import kotlin.ResultKt;
import kotlin.text.StringsKt;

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
        // the Player.Listener default method and touches no tile state.
        Player.Listener.super.onAudioAttributesChanged(attributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int n) {
        Player.Listener.super.onAudioSessionIdChanged(n);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public final void onCues(CueGroup cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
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
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        MultiviewTile slot = this.slot;
        // Each teardown step has its own try, so a throw while detaching the view still lets the
        // player be released; any throwable goes to ResultKt.createFailure.
        try {
            slot.playerView.setPlayer(null);
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }
        try {
            ExoPlayer player = slot.player;
            if (player != null) {
                player.release();
            }
        } catch (Throwable t) {
            ResultKt.createFailure(t);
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
            String mediaType = StringsKt.isBlank(title) ? "Stream" : title;
            String source = activity.isTv() ? "press OK" : "tap";
            MultiviewActivity.showTileMessage(activity, slot, mediaType + " hiccuped \u2014 " + source + " to retry");
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        // Only onPlayerError tears down and retries; this change notice is just passed on.
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public final void onCues(List cues) {
        // The List overload of onCues is handled the same way as the CueGroup overload.
        Player.Listener.super.onCues(cues);
    }
}
