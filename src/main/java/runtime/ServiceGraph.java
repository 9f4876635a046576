/*
 * The app's service graph as AppComponent.build() leaves it: the shared executor, the context,
 * the saved download options, the preferences factory, the record store every node shares, and
 * the root. rootProvider.get() starts the graph once (see ServiceBinding) and returns the root,
 * whose send(url, json) queues a POST that is retried in the background until it gets through.
 */
package runtime;

import java.util.concurrent.Executor;

import app.tasks.DownloadOptions;
import factory.ServiceFactory;
import modules.ContextModule;
import provider.Provider;

public final class ServiceGraph {
    public Provider<Executor> settingsProvider;
    public ContextModule contextModule;
    /**
     * Gives the download defaults the user picked last (see DownloadOptions).
     */
    public Provider<DownloadOptions> optionsProvider;
    /**
     * Kind 1: opens the "ckgraph" preferences behind the record store.
     */
    public ServiceFactory serviceFactory;
    public Provider<ServiceBinding> bindingProvider;
    public Provider<ServiceBinding> rootProvider;
}
