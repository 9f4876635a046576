/*
 * Static helpers that forward single values to Android's PlaybackMetrics.Builder and
 * TrackChangeEvent.Builder, plus one factory for a blur RenderEffect. Keeping each framework call
 * in its own small method gathers every use of these classes, all added in API level 31, in one
 * place. Most helpers return nothing; only the player name and version helpers hand the builder
 * back for chaining.
 */
package app.pelrobex.ui;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class MediaMetricsBuilders {
    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        // The player name and version are fixed strings, so every PlaybackMetrics built through
        // these helpers reports the same identity.
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("1.5.1");
    }

    /**
     * The int is passed through unchanged; callers must supply the framework's own constants for
     * stream, DRM and playback types.
     */
    public static void setStreamType(PlaybackMetrics.Builder builder, int i) { builder.setStreamType(i); }

    public static void setDrmType(PlaybackMetrics.Builder builder, int i) { builder.setDrmType(i); }

    public static void setPlaybackType(PlaybackMetrics.Builder builder, int i) { builder.setPlaybackType(i); }

    public static void setMediaDurationMillis(PlaybackMetrics.Builder builder, long millis) { builder.setMediaDurationMillis(millis); }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String mimeType) { builder.setSampleMimeType(mimeType); }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String mimeType) { builder.setContainerMimeType(mimeType); }

    public static void setBitrate(TrackChangeEvent.Builder builder, int i) { builder.setBitrate(i); }

    public static void setWidth(TrackChangeEvent.Builder builder, int i) { builder.setWidth(i); }

    public static void setHeight(TrackChangeEvent.Builder builder, int i) { builder.setHeight(i); }

    public static void setChannelCount(TrackChangeEvent.Builder builder, int i) { builder.setChannelCount(i); }

    public static void setAudioSampleRate(TrackChangeEvent.Builder builder, int i) { builder.setAudioSampleRate(i); }

    public static void setCodecName(TrackChangeEvent.Builder builder, String codecName) { builder.setCodecName(codecName); }

    public static RenderEffect createBlurEffect(Shader.TileMode tileMode) {
        // Uses the same radius, 34, on both axes so the blur is uniform; only the edge tile mode
        // is left to the caller.
        return RenderEffect.createBlurEffect(34.0f, 34.0f, tileMode);
    }
}
