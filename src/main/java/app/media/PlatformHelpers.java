/*
 * Static one-line helpers for GL pixel reads, spliterators, map insertion and MediaCodec crypto
 * patterns.
 */
package app.media;

import android.media.MediaCodec;
import android.opengl.GLES30;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Spliterator;
import java.util.Spliterators;

import org.json.JSONObject;

public abstract class PlatformHelpers {
    public static void noop() {
    }

    /**
     * With a pack buffer bound, the final 0 is a byte offset into that buffer; nothing is returned
     * here.
     */
    public static void readPixelsRgba(int width, int height) {
        // GL_RGBA, GL_UNSIGNED_BYTE, reading into the bound pixel pack buffer
        GLES30.glReadPixels(0, 0, width, height, 6408, 5121, 0);
    }

    public static Spliterator spliteratorOf(Collection collection) {
        // ORDERED | NONNULL | IMMUTABLE
        return Spliterators.spliterator(collection, 1296);
    }

    /**
     * Keeps any existing mapping for the key along with its place in insertion order; only a
     * missing key is added, at the end.
     */
    public static void putIfAbsentJson(LinkedHashMap linkedHashMap, Integer key, JSONObject jsonObject) {
        linkedHashMap.putIfAbsent(key, jsonObject);
    }

    public static MediaCodec.CryptoInfo.Pattern createDefaultCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern(int encryptBlocks, int skipBlocks) {
        return new MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks);
    }
}
