/*
 * Callback for AssetFileLoader: either a selector-tagged result or a failure.
 */
package app.media;

import java.io.Serializable;

public interface ResultListener {
    void onResult(int selector, Serializable result);

    void onFailure();
}
