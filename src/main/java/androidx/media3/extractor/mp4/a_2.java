/*
 * Adapter that lets one FragmentedMp4Extractor act both as a track-modifying function and as the
 * consumer of SEI messages released by a ReorderingSeiMessageQueue. Both calls go straight to the
 * wrapped extractor.
 */
package androidx.media3.extractor.mp4;

import P0.d_2;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;

public final class a_2 implements d_2, ReorderingSeiMessageQueue.SeiConsumer {
    public final FragmentedMp4Extractor a;

    public a_2(FragmentedMp4Extractor fragmentedMp4Extractor) {
        this.a = fragmentedMp4Extractor;
    }

    @Override // P0.d_2
    public Object apply(Object obj) {
        return this.a.modifyTrack((Track) obj);
    }

    @Override // androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer
    public final void consume(long j, ParsableByteArray parsableByteArray) {
        // The timestamp and SEI payload are handed to FragmentedMp4Extractor.a, with the wrapped
        // extractor as the first argument.
        FragmentedMp4Extractor.a(this.a, j, parsableByteArray);
    }
}
