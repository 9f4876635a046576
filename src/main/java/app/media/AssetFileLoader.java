/*
 * Loader tied to an asset path and a cache file that picks a byte table from KeyTable by the
 * running API level and opens the asset as a stream. It reports results to a ResultListener by
 * posting them to the supplied executor.
 */
package app.media;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
    public boolean loaded = false;
    public final String assetPath;
    public final File cacheFile;
    public byte[] keyBytes;
    public final Executor executor;
    public final ResultListener listener;
    public final byte[] key;
    public Segment[] segments;

    public AssetFileLoader(AssetManager aManager, Executor executor, ResultListener resultListener, String aAssetPath, File aCacheFile) {
        this.executor = executor;
        listener = resultListener;
        assetPath = aAssetPath;
        cacheFile = aCacheFile;
        int apiLevel = Build.VERSION.SDK_INT;
        byte[] result = null;
        // API levels below 24 or above 34 leave key null, so callers must handle a missing table.
        if (apiLevel >= 24 && apiLevel <= 34) {
            switch (apiLevel) {
                case 24:
                case 25:
                    result = KeyTable.KEYS_24_25;
                    break;
                case 26:
                    result = KeyTable.KEYS_26;
                    break;
                case 27:
                    result = KeyTable.KEYS_27;
                    break;
                case 28:
                case 29:
                case 30:
                    result = KeyTable.KEYS_28_30;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    result = KeyTable.KEYS_31_34;
                    break;
            }
        }
        key = result;
    }

    /**
     * Returns null when the asset cannot be opened as a file descriptor. Only a not-found message
     * mentioning "compressed" also triggers onFailure; other not-found cases return null silently,
     * and other IOExceptions propagate.
     */
    public final FileInputStream openAssetStream(AssetManager assetManager, String assetPath) throws IOException {
        FileInputStream result = null;
        try {
            result = assetManager.openFd(assetPath).createInputStream();
        } catch (FileNotFoundException ex) {
            String exMsg = ex.getMessage();
            // openFd fails for assets that were stored compressed in the APK
            if (exMsg != null && exMsg.contains("compressed")) {
                listener.onFailure();
            }
        }
        return result;
    }

    /**
     * Wraps the call in DispatchRunnable action 0, so onResult runs on the executor's thread with
     * the same selector and result.
     */
    public final void notifyListener(int selector, Serializable result) {
        executor.execute(new DispatchRunnable(this, selector, result, 0));
    }
}
