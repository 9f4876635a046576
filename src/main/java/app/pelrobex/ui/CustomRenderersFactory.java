/*
 * Renderers factory built on NextRenderersFactory that changes only how the audio sink is made. It
 * returns a DefaultAudioSink that passes the float-output and AudioTrack-playback-params flags
 * through unchanged. The sink's audio capabilities are taken from the context at the moment the
 * sink is built.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory;

public final class CustomRenderersFactory extends NextRenderersFactory {
    public CustomRenderersFactory(Context context) {
        super(context);
    }

    @Override
    public final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
        Intrinsics.checkNotNullParameter(context, "context");
        // AudioCapabilities.getCapabilities reads the device's current output capabilities, so the
        // values are a snapshot from when this sink was created.
        DefaultAudioSink sink = new DefaultAudioSink.Builder(context).setEnableFloatOutput(enableFloatOutput).setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams).setAudioCapabilities(AudioCapabilities.getCapabilities(context)).build();
        Intrinsics.checkNotNullExpressionValue(sink, "build(...)");
        return sink;
    }
}
