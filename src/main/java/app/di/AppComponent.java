/*
 * Builds the app's service graph from a Context: settings, download options, a cache-backed
 * service binding, repositories and a coordinator, all wired by hand into a new ServiceGraph.
 * Singletons are wrapped with Providers.singleton, and the same bindingProvider instance is handed
 * to every consumer, so they all share one binding. The context must be set before build(), which
 * otherwise throws IllegalStateException.
 */
package app.di;

import android.content.Context;

import coordination.Coordinator;

import factory.ServiceFactory;

import modules.ContextModule;
import modules.Providers;

import provider.Provider;

import runtime.ServiceBinding;
import runtime.ServiceGraph;
import runtime.SettingsModule;

import store.Cache;
import store.Repository;

import app.tasks.DownloadOptions;

public final class AppComponent {
    /**
     * Must be non-null before build(); AppComponentHolder sets it to the application context.
     */
    public Context context;

    public ServiceGraph build() {
        Context context = this.context;
        if (context != null) {
            // Each call makes a fresh graph, so singletons are shared only within one graph, not
            // across calls.
            final ServiceGraph serviceGraph = new ServiceGraph();
            serviceGraph.settingsProvider = Providers.singleton(SettingsModule.INSTANCE);
            ContextModule contextModule = new ContextModule(context);
            serviceGraph.contextModule = contextModule;
            ServiceFactory optionsFactory = new ServiceFactory(contextModule, 0);
            serviceGraph.optionsProvider = Providers.singleton(new DownloadOptions(contextModule, optionsFactory, 13));
            serviceGraph.serviceFactory = new ServiceFactory(serviceGraph.contextModule, 1);
            Provider cacheProvider = Providers.singleton(new Cache(serviceGraph.contextModule));
            Provider bindingProvider = Providers.singleton(new ServiceBinding(serviceGraph.serviceFactory, cacheProvider));
            serviceGraph.bindingProvider = bindingProvider;
            // This Cache instance is separate from the one behind cacheProvider.
            Cache cache = new Cache();
            Repository repository = new Repository(serviceGraph.contextModule, bindingProvider, cache);
            Provider settingsProvider = serviceGraph.settingsProvider;
            Provider optionsProvider = serviceGraph.optionsProvider;
            ServiceBinding binding = new ServiceBinding(settingsProvider, optionsProvider, repository, bindingProvider, bindingProvider);
            Coordinator coordinator = new Coordinator(serviceGraph.contextModule, optionsProvider, bindingProvider, repository, settingsProvider, bindingProvider, bindingProvider);
            Repository chainedRepository = new Repository(settingsProvider, bindingProvider, repository, bindingProvider);
            // Only the fields set above and this root provider are exposed; binding, coordinator
            // and both repositories are reachable only through rootProvider.
            serviceGraph.rootProvider = Providers.singleton(new ServiceBinding(binding, coordinator, chainedRepository));
            return serviceGraph;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }
}
