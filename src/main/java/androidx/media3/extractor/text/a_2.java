/*
 * Default helpers for SubtitleParser. a parses a whole byte array from offset 0, c does nothing,
 * and b parses a slice into a CuesWithTimingSubtitle.
 */
package androidx.media3.extractor.text;

import app.pelrobex.ui.MultiCallback;

import Q0.N_2;
import Q0.Q_2;

import androidx.media3.common.util.Consumer;

public abstract class a_2 {
    public static void a(SubtitleParser subtitleParser, byte[] bArr, SubtitleParser.OutputOptions outputOptions, Consumer<CuesWithTiming> consumer) {
        subtitleParser.parse(bArr, 0, bArr.length, outputOptions, consumer);
    }

    public static void c(SubtitleParser subtitleParser) {
    }

    public static Subtitle b(SubtitleParser subtitleParser, byte[] bArr, int offset, int length) {
        N_2 builder = Q_2.i();
        // Parsing uses OutputOptions.ALL and hands the builder to MultiCallback code 11. Whatever
        // the builder holds once parse returns becomes the subtitle's cue list.
        subtitleParser.parse(bArr, offset, length, SubtitleParser.OutputOptions.ALL, new MultiCallback(11, builder));
        return new CuesWithTimingSubtitle(builder.h());
    }
}
