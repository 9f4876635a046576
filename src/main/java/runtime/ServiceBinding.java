/*
 * One class for three nodes of the service graph, fixed by the constructor used (see AppComponent):
 * - store (ServiceFactory, cache Provider): the record store every node shares through
 *   bindingProvider. Values live in the "ckgraph" preferences, and the disk Cache in front of
 *   them answers repeated reads; put(key, null) removes a key.
 * - runner (executor, options, outbox, store, guard): queue(url, json, then) adds a POST to the
 *   outbox Repository on the graph's executor, under the guard's lock, and then runs "then".
 * - root (runner, Coordinator, start-up Repository): get() starts the graph: the start-up
 *   Repository drops week-old posts and, if any are left, has the Coordinator deliver them.
 *   send(url, json) queues a post and delivers it at once when the network allows.
 * Store and runner return themselves from get(); AppComponent wraps store and root with
 * Providers.singleton, so the root starts once per graph.
 */
package runtime;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.tasks.DownloadOptions;
import coordination.Coordinator;
import factory.ServiceFactory;
import provider.Provider;
import store.Cache;
import store.Repository;

public final class ServiceBinding implements Provider<ServiceBinding> {
    // store
    private final ServiceFactory preferencesFactory;
    private final Provider<Cache> cacheProvider;
    // runner
    private final Provider<Executor> executorProvider;
    private final Repository outbox;
    private final Provider<ServiceBinding> guardProvider;
    // root
    private final ServiceBinding runner;
    private final Coordinator coordinator;
    private final Repository startup;

    public ServiceBinding(ServiceFactory preferencesFactory, Provider<Cache> cacheProvider) {
        this.preferencesFactory = preferencesFactory;
        this.cacheProvider = cacheProvider;
        this.executorProvider = null;
        this.outbox = null;
        this.guardProvider = null;
        this.runner = null;
        this.coordinator = null;
        this.startup = null;
    }

    /**
     * The options are part of the graph's wiring but the runner does not read them; storeProvider
     * and guardProvider are the same shared store, whose lock the runner takes.
     */
    public ServiceBinding(Provider<Executor> executorProvider, Provider<DownloadOptions> optionsProvider, Repository outbox, Provider<ServiceBinding> storeProvider, Provider<ServiceBinding> guardProvider) {
        this.preferencesFactory = null;
        this.cacheProvider = null;
        this.executorProvider = executorProvider;
        this.outbox = outbox;
        this.guardProvider = guardProvider;
        this.runner = null;
        this.coordinator = null;
        this.startup = null;
    }

    public ServiceBinding(ServiceBinding runner, Coordinator coordinator, Repository startup) {
        this.preferencesFactory = null;
        this.cacheProvider = null;
        this.executorProvider = null;
        this.outbox = null;
        this.guardProvider = null;
        this.runner = runner;
        this.coordinator = coordinator;
        this.startup = startup;
    }

    @Override
    public ServiceBinding get() {
        if (runner != null) {
            startup.initialize(coordinator::deliver);
        }
        return this;
    }

    /**
     * Root only. Queues a JSON POST to url; it is retried at each start and each later send until
     * the server answers 2xx, for at most 5 failed tries or a week.
     */
    public void send(String url, String json) {
        if (runner == null) {
            throw new IllegalStateException("send needs the root binding");
        }
        runner.queue(url, json, coordinator::deliver);
    }

    /**
     * Runner only.
     */
    public void queue(String url, String json, Runnable then) {
        if (outbox == null) {
            throw new IllegalStateException("queue needs the runner binding");
        }
        executorProvider.get().execute(() -> {
            synchronized (guardProvider.get()) {
                outbox.add(url, json);
            }
            if (then != null) {
                then.run();
            }
        });
    }

    /**
     * Store only. Returns the value for key, or null.
     */
    public synchronized String read(String key) {
        Cache cache = requireCache();
        String value = cache.read(key);
        if (value == null) {
            value = preferencesFactory.get().getString(key, null);
            if (value != null) {
                cache.write(key, value);
            }
        }
        return value;
    }

    /**
     * Store only. A null value removes the key.
     */
    public synchronized void put(String key, String value) {
        Cache cache = requireCache();
        SharedPreferences.Editor editor = preferencesFactory.get().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
        cache.write(key, value);
    }

    /**
     * Store only. The stored keys starting with prefix, in ascending order.
     */
    public synchronized List<String> keys(String prefix) {
        requireCache();
        List<String> keys = new ArrayList<>();
        for (String key : preferencesFactory.get().getAll().keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        return keys;
    }

    private Cache requireCache() {
        if (cacheProvider == null) {
            throw new IllegalStateException("only the store binding holds records");
        }
        return cacheProvider.get();
    }
}
