/*
 * Provides an identifying key built from its two parameters, plus a transform that blurs a small
 * copy of the bitmap as an int pixel array, writes it back and upscales it.
 */
package app.pelrobex.ui;

import android.graphics.Bitmap;

import coil.size.Size;
import coil.transform.Transformation;
import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;

/**
 * Blurs an image by downscaling it, running two rounds of a horizontal and a vertical
 * box blur, and scaling the result back to the input size.
 */
public final class StackBlurTransformation implements Transformation {

    /**
     * Box blur radius in pixels of the downscaled image.
     */
    public final int radius = 9;

    /**
     * Intermediate downSample for faster processing.
     */
    public final int downSampleFactor = 6;

    /**
     * With the fixed values the key is stackblur:9:6, and changing either parameter changes the
     * key.
     */
    @Override
    public final String getCacheKey() {
        return "stackblur:" + radius + ":" + downSampleFactor;
    }

    @Override
    public final Bitmap transform(Bitmap input, Size size, Continuation<? super Bitmap> continuation) {
        // --- Resize
        Bitmap srcScaled;
        // Each side shrinks by the factor with a floor of 1, so a 100 by 4 bitmap becomes 16 by 1.
        int w = input.getWidth() / downSampleFactor;
        if (w < 1) w = 1;
        int h = input.getHeight() / downSampleFactor;
        if (h < 1) h = 1;
        srcScaled = Bitmap.createScaledBitmap(input, w, h, true);
        int[] pix = new int[w * h];
        srcScaled.getPixels(pix, 0, w, 0, 0, w, h);
        // --- Blur, in place
        for (int pass = 0; pass < 2; pass++) {
            int[] src = pix.clone();
            for (int y = 0; y < h; y++) {
                int row = y * w;
                int rsum = 0, gsum = 0, bsum = 0, count = 0;
                // The window always holds 2 * radius + 1 = 19 samples, so count ends at 19 and
                // every average divides by 19.
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[RangesKt.coerceIn(i, 0, w - 1) + row];
                    rsum += p >> 16 & 0xFF;
                    gsum += p >> 8 & 0xFF;
                    bsum += p & 0xFF;
                    count++;
                }
                for (int x = 0; x < w; x++) {
                    // The window average is written with alpha forced to fully opaque. The window
                    // then slides one pixel by subtracting the outgoing sample and adding the
                    // incoming one for each channel.
                    pix[row + x] = rsum / count << 16 | 0xFF000000 | gsum / count << 8 | bsum / count;
                    int wm = w - 1;
                    int outgoing = src[RangesKt.coerceIn(x - radius, 0, wm) + row];
                    int incoming = src[RangesKt.coerceIn(x + radius + 1, 0, wm) + row];
                    rsum += (incoming >> 16 & 0xFF) - (outgoing >> 16 & 0xFF);
                    gsum += (incoming >> 8 & 0xFF) - (outgoing >> 8 & 0xFF);
                    bsum += (incoming & 0xFF) - (outgoing & 0xFF);
                }
            }
            // The vertical pass repeats the same sliding window down each column, stepping through
            // the array by w.
            src = pix.clone();
            for (int x = 0; x < w; x++) {
                int rsum = 0, gsum = 0, bsum = 0, count = 0;
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[RangesKt.coerceIn(i, 0, h - 1) * w + x];
                    rsum += p >> 16 & 0xFF;
                    gsum += p >> 8 & 0xFF;
                    bsum += p & 0xFF;
                    count++;
                }
                for (int y = 0; y < h; y++) {
                    pix[y * w + x] = rsum / count << 16 | 0xFF000000 | gsum / count << 8 | bsum / count;
                    int hm = h - 1;
                    int outgoing = src[RangesKt.coerceIn(y - radius, 0, hm) * w + x];
                    int incoming = src[RangesKt.coerceIn(y + radius + 1, 0, hm) * w + x];
                    rsum += (incoming >> 16 & 0xFF) - (outgoing >> 16 & 0xFF);
                    gsum += (incoming >> 8 & 0xFF) - (outgoing >> 8 & 0xFF);
                    bsum += (incoming & 0xFF) - (outgoing & 0xFF);
                }
            }
        }
        // --- Return
        srcScaled.setPixels(pix, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(srcScaled, input.getWidth(), input.getHeight(), true);
    }
}
