/*
 * One class for two nodes of the service graph, fixed by the constructor used (see AppComponent):
 * - outbox (ContextModule, store Provider, memory Cache): the POSTs waiting to be sent. Each is a
 *   record "outbox:<13-digit millis>-<seq>" in the shared store holding {url, body, at, tries};
 *   the memory Cache keeps the ones read recently. failed() counts a try and drops the post after
 *   the fifth; online() says whether the device has a connected network.
 * - start-up (executor, store, outbox, guard): initialize(deliver) runs on the graph's executor,
 *   under the guard's lock drops posts queued more than 7 days ago, records the start time in the
 *   store under "graph:lastStart", and runs deliver if any post is still waiting.
 */
package store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import modules.ContextModule;
import provider.Provider;
import runtime.ServiceBinding;

public final class Repository {
    private static final String PREFIX = "outbox:";
    private static final int MAX_TRIES = 5;
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Provider<ServiceBinding> storeProvider;
    // outbox
    private final ContextModule contextModule;
    private final Cache memory;
    // start-up
    private final Provider<Executor> executorProvider;
    private final Repository outbox;
    private final Provider<ServiceBinding> guardProvider;

    public Repository(ContextModule contextModule, Provider<ServiceBinding> storeProvider, Cache memory) {
        this.storeProvider = storeProvider;
        this.contextModule = contextModule;
        this.memory = memory;
        this.executorProvider = null;
        this.outbox = null;
        this.guardProvider = null;
    }

    public Repository(Provider<Executor> executorProvider, Provider<ServiceBinding> storeProvider, Repository outbox, Provider<ServiceBinding> guardProvider) {
        this.storeProvider = storeProvider;
        this.contextModule = null;
        this.memory = null;
        this.executorProvider = executorProvider;
        this.outbox = outbox;
        this.guardProvider = guardProvider;
    }

    /**
     * Outbox only. Stores a post and returns its key.
     */
    public String add(String url, String body) {
        requireOutbox();
        String key = PREFIX + String.format(Locale.US, "%013d-%04d", System.currentTimeMillis(), SEQUENCE.getAndIncrement() % 10000);
        try {
            String value = new JSONObject().put("url", url).put("body", body).put("at", System.currentTimeMillis()).put("tries", 0).toString();
            storeProvider.get().put(key, value);
            memory.write(key, value);
        } catch (JSONException e) {
            return null;
        }
        return key;
    }

    /**
     * Outbox only. Keys of the waiting posts, oldest first.
     */
    public List<String> pending() {
        requireOutbox();
        return storeProvider.get().keys(PREFIX);
    }

    /**
     * Outbox only. The post stored under key, or null if it is gone or unreadable.
     */
    public JSONObject load(String key) {
        requireOutbox();
        String value = memory.read(key);
        if (value == null) {
            value = storeProvider.get().read(key);
            if (value == null) {
                return null;
            }
            memory.write(key, value);
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Outbox only.
     */
    public void remove(String key) {
        requireOutbox();
        storeProvider.get().put(key, null);
        memory.write(key, null);
    }

    /**
     * Outbox only. Counts one failed try; the fifth removes the post.
     */
    public void failed(String key) {
        JSONObject post = load(key);
        int tries = post == null ? MAX_TRIES : post.optInt("tries") + 1;
        if (tries >= MAX_TRIES) {
            remove(key);
            return;
        }
        try {
            String value = post.put("tries", tries).toString();
            storeProvider.get().put(key, value);
            memory.write(key, value);
        } catch (JSONException e) {
            remove(key);
        }
    }

    /**
     * Outbox only. True when the device reports a connected network, or when it cannot tell.
     */
    @SuppressWarnings("deprecation")
    public boolean online() {
        requireOutbox();
        ConnectivityManager connectivity = (ConnectivityManager) contextModule.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return true;
        }
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Start-up only.
     */
    public void initialize(Runnable deliver) {
        if (outbox == null) {
            throw new IllegalStateException("initialize needs the start-up repository");
        }
        executorProvider.get().execute(() -> {
            boolean waiting;
            synchronized (guardProvider.get()) {
                long now = System.currentTimeMillis();
                for (String key : outbox.pending()) {
                    JSONObject post = outbox.load(key);
                    if (post == null || now - post.optLong("at") > MAX_AGE_MS) {
                        outbox.remove(key);
                    }
                }
                storeProvider.get().put("graph:lastStart", String.valueOf(now));
                waiting = !outbox.pending().isEmpty();
            }
            if (waiting && deliver != null) {
                deliver.run();
            }
        });
    }

    private void requireOutbox() {
        if (memory == null) {
            throw new IllegalStateException("only the outbox repository holds posts");
        }
    }
}
