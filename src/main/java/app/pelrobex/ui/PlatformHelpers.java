/*
 * Static wrappers around Android platform calls. They set MediaParser parameters to true or to the
 * TS mode "hls", build a route discovery preference, and change how a window handles system bars.
 * Each takes the target object and applies one setting, so callers choose which settings apply and
 * in what order.
 */
package app.pelrobex.ui;

import com.google.common.collect.ImmutableList;
import android.media.MediaParser;
import android.media.RouteDiscoveryPreference;
import android.view.Window;
import android.view.WindowInsetsController;

import java.io.IOException;

public abstract class PlatformHelpers {
    public static void setIgnoreTimestampOffset(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", Boolean.TRUE);
    }

    public static void setIgnoreSpliceInfoStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", Boolean.TRUE);
    }

    public static void setTsModeHls(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }

    public static void setIgnoreAacStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", Boolean.TRUE);
    }

    public static RouteDiscoveryPreference.Builder createRouteDiscoveryBuilder(ImmutableList categories) {
        // The false argument turns off active scanning for route discovery.
        return new RouteDiscoveryPreference.Builder(categories, false);
    }

    public static void doNothing() {
    }

    public static void setInBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void advanceParser(MediaParser parser, MediaParser.SeekableInputReader inputReader) throws IOException {
        // Reads as much input as the parser needs for one step. An IOException from the reader
        // reaches the caller unchanged.
        parser.advance(inputReader);
    }

    public static void disableFitsSystemWindows(Window window) {
        // With false, the window stops fitting content inside the system bars, so layouts must
        // apply insets themselves.
        window.setDecorFitsSystemWindows(false);
    }

    public static void setSystemBarsBehavior(WindowInsetsController windowInsetsController) {
        // Value 2 is WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE: hidden bars
        // reappear briefly on a swipe.
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static void setEagerlyExposeTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }
}
