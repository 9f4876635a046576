/*
 * The player's listener: the buffering spinner and the stall notice, the retry counter, the next-up
 * card and the picture-in-picture window follow the player's state; an error on a live channel first
 * reloads the channel (PlayerRunnable2: a live stream that fell behind its window plays its URL again, any
 * other error looks the channel's stream up again), an error on a title first starts it again from
 * where it stopped (DeferredPlayerTask); a second error offers Retry / Close.
 */
package app.pelrobex.ui

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import app.pelrobex.PlayerActivity

class PlayerListener(private val activity: PlayerActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Still buffering half a second on, the spinner shows (PlayerActivityTask 7); still buffering 8 s on, a notice says so (5).
        if (playbackState == Player.STATE_BUFFERING) {
            activity.handler.postDelayed(PlayerActivityTask(activity, 7), 500L)
            activity.handler.postDelayed(PlayerActivityTask(activity, 5), 8000L)
        } else if (playbackState == Player.STATE_READY) { activity.showLoading(false); activity.retryCount = 0; activity.retrying = false }
        else if (playbackState == Player.STATE_ENDED) activity.onEnded()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) = activity.updateControls()

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { activity.handler.post(PlayerActivityTask(activity, 1)) }

    override fun onVideoSizeChanged(videoSize: VideoSize) = activity.updateControls()

    override fun onPlayerError(error: PlaybackException) {
        activity.retryCount++
        activity.showLoading(false)
        if (activity.retryCount == 1 && activity.isLive) {
            activity.retryPending = true
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW)
                activity.handler.post(PlayerRunnable2(activity, this, activity.currentUrl, 1))
            else activity.handler.postDelayed(PlayerRunnable2(activity, activity.currentChannelId), 1500L)
            return
        }
        if (activity.retryCount == 1 && !activity.retrying) {
            activity.retrying = true
            activity.handler.postDelayed(DeferredPlayerTask(activity, activity.currentUrl, activity.player?.currentPosition ?: activity.resumePosition, 0), 1500L)
            return
        }
        activity.showRetryDialog("Couldn't play this (${error.errorCodeName})")
    }
}
