/*
 * The service graph's run settings: get() makes the one background executor that the graph's
 * workers (the outbox runner, the start-up repository and the coordinator) share. It runs one task
 * at a time, in order, on a daemon thread named "app-graph" that ends after 30 s without work.
 * AppComponent wraps INSTANCE with Providers.singleton, so each graph gets one executor.
 */
package runtime;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import provider.Provider;

public final class SettingsModule implements Provider<Executor> {
    public static final SettingsModule INSTANCE = new SettingsModule();

    private SettingsModule() {
    }

    @Override
    public Executor get() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "app-graph");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
