/*
 * Delivers the service graph's outbox. deliver() queues one pass on the graph's executor; the pass
 * takes the shared store's lock, does nothing while the device is offline, and POSTs each waiting
 * post in order (JSON body, 10 s timeouts, User-Agent "PelroBex/<versionName>"). A 2xx answer
 * removes the post, any other answer counts a failed try, and a network error also ends the pass
 * so the rest wait for the next start or send. The pass's end time is stored under
 * "graph:lastPass". AppComponent hands it the shared store three times (store, guard and again);
 * the first is written to, the second locked on.
 */
package coordination;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import app.tasks.DownloadOptions;
import modules.ContextModule;
import provider.Provider;
import runtime.ServiceBinding;
import store.Repository;

public final class Coordinator {
    private final ContextModule contextModule;
    private final Provider<ServiceBinding> storeProvider;
    private final Repository outbox;
    private final Provider<Executor> executorProvider;
    private final Provider<ServiceBinding> guardProvider;

    /**
     * The options are part of the graph's wiring but are not read here.
     */
    public Coordinator(ContextModule contextModule, Provider<DownloadOptions> optionsProvider, Provider<ServiceBinding> storeProvider, Repository outbox, Provider<Executor> executorProvider, Provider<ServiceBinding> guardProvider, Provider<ServiceBinding> statsProvider) {
        this.contextModule = contextModule;
        this.storeProvider = storeProvider;
        this.outbox = outbox;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
    }

    public void deliver() {
        executorProvider.get().execute(() -> {
            synchronized (guardProvider.get()) {
                deliverNow();
            }
        });
    }

    private void deliverNow() {
        if (!outbox.online()) {
            return;
        }
        String userAgent = "PelroBex/" + versionName();
        for (String key : outbox.pending()) {
            JSONObject post = outbox.load(key);
            if (post == null) {
                outbox.remove(key);
                continue;
            }
            int code = post(post.optString("url"), post.optString("body"), userAgent);
            if (code >= 200 && code < 300) {
                outbox.remove(key);
            } else {
                outbox.failed(key);
                if (code < 0) {
                    break;
                }
            }
        }
        storeProvider.get().put("graph:lastPass", String.valueOf(System.currentTimeMillis()));
    }

    // The HTTP status, or -1 when the request could not be made.
    private static int post(String url, String body, String userAgent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", userAgent);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            return code;
        } catch (IOException | RuntimeException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String versionName() {
        Context context = contextModule.get();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "1.0";
        } catch (Exception e) {
            return "1.0";
        }
    }
}
