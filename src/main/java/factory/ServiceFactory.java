/*
 * Opens the SharedPreferences file a node of the service graph keeps its state in. Kind 0 is
 * "downloads", the file the download settings live in (AutoDeleteListener's autoDeleteWatched,
 * and the keys selectedLabel and selectedTile that DownloadOptions reads); any other kind is
 * "ckgraph", the file behind the graph's record store (ServiceBinding).
 */
package factory;

import android.content.SharedPreferences;

import modules.ContextModule;
import provider.Provider;

public final class ServiceFactory implements Provider<SharedPreferences> {
    private final ContextModule contextModule;
    private final int kind;

    public ServiceFactory(ContextModule contextModule, int kind) {
        this.contextModule = contextModule;
        this.kind = kind;
    }

    @Override
    public SharedPreferences get() {
        // 0 = Context.MODE_PRIVATE
        return contextModule.get().getSharedPreferences(kind == 0 ? "downloads" : "ckgraph", 0);
    }
}
